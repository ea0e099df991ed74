/*
 * Function0 that reads the owner's lazyDescriptor value, casts it to DescriptorProvider and
 * returns what its create() produces each time it is invoked.
 */
package unnamed;

public final class LazyDescriptorInvoker extends LambdaBase implements Function0 {
    public final DescriptorOwner<Object> lazyValue;

    public LazyDescriptorInvoker(final DescriptorOwner<Object> owner) {
        super(0);
        this.lazyValue = owner;
    }

    @Override
    public final Object invoke() {
        return ((DescriptorProvider) this.lazyValue.lazyDescriptor.getValue()).create();
    }
}
