/*
 * A callback with no arguments and no result, run through call().
 */
package unnamed;

public interface Action {

	public abstract void call();
}
