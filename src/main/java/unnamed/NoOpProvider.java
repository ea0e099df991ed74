/*
 * Supplier that returns the shared SharedDefaults.DEFAULT_VALUE on every call.
 */
package unnamed;

public final class NoOpProvider
		implements Function0 {
	@Override
	public final Object invoke() {
		return SharedDefaults.DEFAULT_VALUE;
	}
}
