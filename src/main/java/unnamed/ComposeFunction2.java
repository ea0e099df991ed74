/*
 * Binds a composable block to two fixed arguments so it can run as a two-argument function taking
 * a composer handle and a change mask.
 */
package unnamed;

public final class ComposeFunction2 implements TwoArgFunction {
    public final ComposableBlock composer;
    public final Object arg1;
    public final Object arg2;
    public final int flags;

    public ComposeFunction2(
            ComposableBlock composer, Object arg1, Object arg2, int flags) {
        this.composer = composer;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        ComposerHandle handle = (ComposerHandle) p0;
        ((Integer) p1).intValue();
        // The stored flags pass through updateChangedFlags and then get bit 0 set before
        // rendering.
        int changedInvalidate = ComposeFlags.updateChangedFlags(this.flags) | 1;

        this.composer.render(
                this.arg1,
                this.arg2,
                handle,
                changedInvalidate
        );

        return UnitResult.INSTANCE;
    }
}
