/*
 * Lifecycle operations an object exposes: pause, resume and dispose.
 */
package unnamed;

public interface Lifecycle {
	void dispose();

	void pause();

	void resume();

}
