/*
 * Runs as the placement block of a vertically scrolling layout. It computes the cursor rectangle
 * for the current cursor offset, updates the scroller position for the vertical orientation, and
 * places the measured child shifted up by the resulting offset. All inputs come from the
 * VerticalScrollLayout, child and height captured at construction.
 */
package unnamed;

public final class VerticalPlacementFunction implements FlowFactory {
    public final VerticalScrollLayout $state;
    public final MeasuredChild $indicatorPlacement;
    public final int $indicatorPlacementHeight;

    public VerticalPlacementFunction(VerticalScrollLayout scrollLayout, MeasuredChild placeable, int indicatorPlacementHeight) {
        this.$state = scrollLayout;
        this.$indicatorPlacement = placeable;
        this.$indicatorPlacementHeight = indicatorPlacementHeight;
    }

    @Override // unnamed.FlowFactory
    public final Object invoke(Object $this$layout) {
        MeasuredChild.Placement scope = (MeasuredChild.Placement) $this$layout;
        VerticalScrollLayout state = this.$state;
        int cursorOffset = state.cursorOffset;
        ScrollerPosition scrollerPosition = state.scrollerPosition;
        MappedText transformedText = state.transformedText;
        LayoutResultHolder resultHolder = state.layoutResultProvider.invoke();
        // A null holder from the provider passes a null layout result into the cursor computation.
        LayoutResult layoutResult = resultHolder != null ? resultHolder.value : null;
        MeasuredChild placement = this.$indicatorPlacement;
        Bounds cursorRect = CursorGeometry.cursorRectInScroller(scope, cursorOffset, transformedText, layoutResult, false, placement.width);
        ScrollOrientation orientation = ScrollOrientation.Vertical;
        int placementHeight = placement.height;
        // The scroller must be updated before placing, so the offset read next reflects this
        // cursor rectangle, the captured height and the child's height.
        scrollerPosition.update(orientation, cursorRect, this.$indicatorPlacementHeight, placementHeight);
        // The offset is negated and rounded. For example, an offset of 12.6 places the child at y
        // = -13, and the x position is always 0.
        MeasuredChild.Placement.place(scope, placement, 0, Math.round(-scrollerPosition.offset.getValue()));
        return UnitValue.INSTANCE;
    }
}
