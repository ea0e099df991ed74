/*
 * Shared singleton supplier whose invoke creates a new UiNode(3) on every call.
 */
package unnamed;

public final class DefaultNodeFactory extends LambdaBase implements Function0 {
    public static final DefaultNodeFactory INSTANCE = new DefaultNodeFactory(0);

    @Override
    public final Object invoke() {
        return new UiNode(3);
    }

    public DefaultNodeFactory(int i) {
        super(i);
    }
}
