/*
 * Two-float callback that first forwards both values to the consumer and then stores the first
 * value in the shared holder. The holder is therefore updated only after accept returns normally.
 */
package unnamed;

public final class FloatPairSetter
		implements Function2 {
	public final ValueConsumer target;
	public final FloatHolder state;

	public FloatPairSetter(ValueConsumer target, FloatHolder floatHolder) {
		this.target = target;
		this.state = floatHolder;
	}

	@Override
	public final Object invoke(Object object, Object object2) {
		float f = (Float)object;
		float f2 = (Float)object2;
		this.target.accept(f, f2);
		this.state.value = f;
		return Unit.INSTANCE;
	}
}
