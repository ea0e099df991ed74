/*
 * Composition callback that renders a ComposableHost again with the captured lambda state and
 * callback, then returns Unit.
 */
package unnamed;

public final class CompositionInvoker implements TwoArgFunction {
    public final ComposableLambda state;
    public final TwoArgFunction callback;

    public CompositionInvoker(final ComposableLambda state, final TwoArgFunction callback, final int n) {
        this.state = state;
        this.callback = callback;
    }

    @Override
    public final Object invoke(final Object composerArg, final Object changed) {
        final Composer composer = (Composer)composerArg;
        // The changed flags are rebuilt from a fixed 1, not from the incoming changed argument.
        ComposableHost.render(this.state, this.callback, composer, ChangedFlags.update(1));
        return Unit.INSTANCE;
    }
}
