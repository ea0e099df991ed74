/*
 * Stores the arguments for one OverlayLayouts.overlayLayout call and replays it with the given
 * Composer, returning Unit.
 */
package unnamed;

public final class LayoutInvoker implements TwoArgFunction {
    public final ComposableLambda shape;
    public final Modifier2 modifier;
    public final TwoArgFunction content;
    public final Function3 overlay;
    public final float alpha;
    public final Tint tint;
    public final DisplayPolicy policy;

    @Override
    public final Object invoke(Object composer, Object changedValue) {
        // A fixed value of 7 goes to RecomposeFlags.update, whatever changedValue holds.
        OverlayLayouts.overlayLayout(this.shape, this.modifier, this.content, this.overlay, this.alpha, this.tint, this.policy, (Composer) composer, RecomposeFlags.update(7));
        return Unit.INSTANCE;
    }

    /**
     * The changed parameter is accepted but not stored.
     */
    public LayoutInvoker(ComposableLambda shape, Modifier2 modifier, TwoArgFunction content, Function3 overlay, float alpha, Tint tint, DisplayPolicy policy, int changed) {
        this.shape = shape;
        this.modifier = modifier;
        this.content = content;
        this.overlay = overlay;
        this.alpha = alpha;
        this.tint = tint;
        this.policy = policy;
    }
}
