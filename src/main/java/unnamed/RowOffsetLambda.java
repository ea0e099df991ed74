/*
 * Layout function that measures a child with its constraints offset horizontally by twice the
 * rounded Dimens.spacing. It reports a width reduced by that same amount and builds the placement
 * from the spacing and the measured child.
 */
package unnamed;

public final class RowOffsetLambda implements Function3 {
    @Override
    public final Object invoke(final Object scopeArg, final Object measurableArg, final Object constraintsArg) {
        final MeasureScopeRef scope = (MeasureScopeRef)scopeArg;
        final Measurable measurable = (Measurable)measurableArg;
        final ConstraintsValue constraints = (ConstraintsValue)constraintsArg;
        final int spacing = scope.roundToPx(Dimens.spacing);
        final long value = constraints.value;
        final int doubled = spacing * 2;
        final PlaceableRef placeable = measurable.measure(ConstraintsKt.offset(value, doubled, 0));
        final int height = placeable.height;
        // With a spacing of 8 px, doubled is 16, so a child measured 216 wide reports a width of
        // 200. The height is passed through unchanged.
        final int width = placeable.width - doubled;
        final OffsetPlacement placement = new OffsetPlacement(spacing, placeable, 0);
        return scope.layout(width, height, EmptyMapHolder.INSTANCE, placement);
    }
}
