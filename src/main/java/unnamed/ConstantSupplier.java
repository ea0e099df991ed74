/*
 * A Supplier whose get() returns, on every call, the value given to its constructor.
 */
package unnamed;

public final class ConstantSupplier<T> implements Supplier<T> {
	public final T value;

	public ConstantSupplier(T value) {
		super();
		this.value = value;
	}

	@Override
	public final T get() {
		return this.value;
	}
}
