/*
 * Composition callback that calls DecorationBox.render again with the values it captured, so the
 * composer can restart this text-field decoration group. The padding, layout, draw, size, edge,
 * cursor, selection and background functions, the IME options, the style, the placeholder, the
 * scope and the modifier state are all passed through unchanged. Only the two flag words are
 * recomputed on each call.
 */
package unnamed;

public final class ContentRenderLambda implements TwoArgFunction {
    public final TwoArgFunction paddingFn;
    public final TwoArgFunction backgroundFn;
    public final ComposableLambda scope;
    public final FlowFactory placeholder;
    public final TextStyleHolder textStyleHolder;
    public final ImeConfig.Options imeOptions;
    public final boolean enabled;
    public final TwoArgFunction selectionFn;
    public final TwoArgFunction cursorFn;
    public final TwoArgFunction edgeFn;
    public final TwoArgFunction sizeFn;
    public final TwoArgFunction drawFn;
    public final Function3 layoutFn;
    public final OffsetProvider2 modifierState;
    /**
     * Changed bits from the first call; bit 0 is forced on each time the group is rendered again.
     */
    public final int changedBits;
    /**
     * Default-parameter flags from the first call, passed through ChangedFlags.update without
     * other changes.
     */
    public final int defaultFlags;

    /**
     * The parameter order differs from the order in which the fields are declared. The render call
     * follows the constructor order, and several parameters share the type TwoArgFunction, so a
     * reordering here would silently swap those functions without any compile error.
     */
    public ContentRenderLambda(final TwoArgFunction paddingFn, final Function3 layoutFn, final TwoArgFunction drawFn, final TwoArgFunction sizeFn, final TwoArgFunction edgeFn, final TwoArgFunction cursorFn, final TwoArgFunction selectionFn, final boolean enabled, final ImeConfig.Options imeOptions, final TextStyleHolder textStyleHolder, final FlowFactory placeholder, final ComposableLambda scope, final TwoArgFunction backgroundFn, final OffsetProvider2 modifierState, final int changedBits, final int defaultFlags) {
        this.paddingFn = paddingFn;
        this.layoutFn = layoutFn;
        this.drawFn = drawFn;
        this.sizeFn = sizeFn;
        this.edgeFn = edgeFn;
        this.cursorFn = cursorFn;
        this.selectionFn = selectionFn;
        this.enabled = enabled;
        this.imeOptions = imeOptions;
        this.textStyleHolder = textStyleHolder;
        this.placeholder = placeholder;
        this.scope = scope;
        this.backgroundFn = backgroundFn;
        this.modifierState = modifierState;
        this.changedBits = changedBits;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(final Object composerArg, final Object changed) {
        final Composer composer = (Composer)composerArg;
        // The incoming changed argument is not used. The flags come from the captured changedBits
        // with bit 0 set; for example, 0x30 becomes 0x31.
        DecorationBox.render(this.paddingFn, this.layoutFn, this.drawFn, this.sizeFn, this.edgeFn, this.cursorFn, this.selectionFn, this.enabled, this.imeOptions, this.textStyleHolder, this.placeholder, this.scope, this.backgroundFn, this.modifierState, composer, ChangedFlags.update(this.changedBits | 0x1), ChangedFlags.update(this.defaultFlags));
        return Unit.INSTANCE;
    }
}
