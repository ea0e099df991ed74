/*
 * Function that always returns Boolean.FALSE, with one shared INSTANCE available for callers.
 */
package unnamed;

public final class FalseSupplier extends FunctionBase implements NoArgFunction {
    public static final FalseSupplier INSTANCE = new FalseSupplier(0);

    public FalseSupplier(int i) {
        super(i);
    }

    @Override
    public final Object invoke() {
        return Boolean.FALSE;
    }
}
