/*
 * A background job that also exposes its value, either by suspending through await or directly
 * through getValue.
 */
package unnamed;

public interface ValueProvider<T> extends BackgroundJob {
	Object await(SuspendContinuation continuation);

	T getValue();
}
