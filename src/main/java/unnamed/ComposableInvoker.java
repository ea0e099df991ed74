/*
 * Stores the arguments for one LazyListComposables.lazyList call and replays that call when
 * invoked with a Composer. The result is always Unit. The fields are passed in their declared
 * order, so their names do not have to match their types.
 */
package unnamed;

public final class ComposableInvoker implements TwoArgFunction {
    public final Modifier2 modifier;
    public final ListState descriptor;
    public final OffsetProvider2 textStyle;
    public final Arrangement.Vertical paragraphStyle;
    public final Alignment.Horizontal fontFamilyResolver;
    public final FlingBehavior density;
    public final boolean singleLine;
    public final ScrollEffect constraints;
    public final FlowFactory onChange;
    public final int flags;
    public final int changed;

    @Override
    public final Object invoke(Object composer, Object changedValue) {
        // The lowest bit of flags is set before RecomposeFlags.update sees it. changed is passed
        // on unchanged.
        LazyListComposables.lazyList(modifier, descriptor, textStyle, paragraphStyle, fontFamilyResolver, density, singleLine, constraints, onChange, (Composer) composer, RecomposeFlags.update(flags | 1), changed);
        return Unit.INSTANCE;
    }

    public ComposableInvoker(Modifier2 modifier, ListState descriptor, OffsetProvider2 textStyle, Arrangement.Vertical paragraphStyle, Alignment.Horizontal fontFamilyResolver, FlingBehavior density, boolean singleLine, ScrollEffect constraints, FlowFactory onChange, int flags, int changed) {
        this.modifier = modifier;
        this.descriptor = descriptor;
        this.textStyle = textStyle;
        this.paragraphStyle = paragraphStyle;
        this.fontFamilyResolver = fontFamilyResolver;
        this.density = density;
        this.singleLine = singleLine;
        this.constraints = constraints;
        this.onChange = onChange;
        this.flags = flags;
        this.changed = changed;
    }
}
