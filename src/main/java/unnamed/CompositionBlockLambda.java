/*
 * Composition callback that renders a LazyItemHost item again with the owner, node and key it
 * captured, then returns Unit.
 */
package unnamed;

public final class CompositionBlockLambda implements TwoArgFunction {
    public final ContentOwner owner;
    public final Modifier2 node;
    public final long key;

    public CompositionBlockLambda(final ContentOwner owner, final Modifier2 node, final long key, final int n) {
        this.owner = owner;
        this.node = node;
        this.key = key;
    }

    @Override
    public final Object invoke(final Object composerArg, final Object changed) {
        final Composer composer = (Composer)composerArg;
        // The incoming changed argument is not passed on; the flags always come from the fixed
        // value 441.
        LazyItemHost.render(this.owner, this.node, this.key, composer, ChangedFlags.update(441));
        return Unit.INSTANCE;
    }
}
