/*
 * Positions a popup relative to its anchor inside the window. For each axis, calculatePosition
 * tries three candidates in order and takes the first that fits, or the last one if none fits.
 * Horizontally the candidates are two anchor-relative positions built from start and end
 * alignments, then a window edge chosen by which half the anchor's center lies in. Vertically the
 * candidates are two anchor-relative positions, then a window side carrying a pixel margin. The
 * result packs x in the high 32 bits and y in the low 32 bits. It is reported with the popup
 * bounds to the measured callback and then returned.
 */
package unnamed;

import java.util.List;

public final class OffsetMeasurePolicy implements PopupPlacement {
	public final ScreenDensity density;
	public final int offset;
	public final MutableValueState constraints;
	public final PositionCallback onMeasured;
	public final AnchorHorizontalPosition startLinkage;
	public final AnchorHorizontalPosition endLinkage;
	public final WindowHorizontalPosition startRight;
	public final WindowHorizontalPosition startLeft;
	public final AnchorVerticalPosition topLinkage;
	public final AnchorVerticalPosition bottomLinkage;
	public final WindowVerticalPosition bottomSide;
	public final WindowVerticalPosition topSide;

	public OffsetMeasurePolicy(ScreenDensity density, int offset, MutableValueState constraints, PositionCallback onMeasured) {
		// The vertical menu margin is converted to pixels once with this density and used by both
		// window-side vertical candidates.
		int margin = density.toPixels(MenuMargins.verticalMargin);
		this.density = density;
		this.offset = offset;
		this.constraints = constraints;
		this.onMeasured = onMeasured;
		Align.Horizontal start = Alignments.Companion.start;
		this.startLinkage = new AnchorHorizontalPosition(start, start, 0);
		Align.Horizontal end = Alignments.Companion.end;
		this.endLinkage = new AnchorHorizontalPosition(end, end, 0);
		this.startLeft = new WindowHorizontalPosition(WindowEdges.left);
		this.startRight = new WindowHorizontalPosition(WindowEdges.right);
		Align.Vertical top = Alignments.Companion.top;
		Align.Vertical bottom = Alignments.Companion.bottom;
		this.topLinkage = new AnchorVerticalPosition(top, bottom, 0);
		this.bottomLinkage = new AnchorVerticalPosition(bottom, top, 0);
		this.topSide = new WindowVerticalPosition(top, margin);
		this.bottomSide = new WindowVerticalPosition(bottom, margin);
	}

	@Override
	public final long calculatePosition(PixelRect anchorBounds, long windowSize, LayoutDir layoutDirection, long popupSize) {
		// The state's value is read and the result is discarded.
		ValueState state = this.constraints;
		if (state != null) {
			state.getValue();
		}
		int windowWidth = (int) (windowSize >> 32);
		// Window size packed as width << 32 | height, with the offset added to the height
		long available = (long) windowWidth << 32 | (int) (windowSize & 0xffffffffL) + this.offset & 0xffffffffL;
		int anchorCenterX = (int) (anchorBounds.center() >> 32);
		int availableWidth = (int) (available >> 32);
		// The fallback edge follows the anchor's horizontal center: left of half the available
		// width picks the left edge, otherwise the right; e.g. center 300 in width 1080 picks
		// left.
		WindowHorizontalPosition windowHorizontal = anchorCenterX < availableWidth / 2 ? this.startLeft : this.startRight;
		HorizontalMenuPosition[] horizontalPositions = new HorizontalMenuPosition[3];
		int y = 0;
		horizontalPositions[0] = this.startLinkage;
		horizontalPositions[1] = this.endLinkage;
		horizontalPositions[2] = windowHorizontal;
		List horizontalList = ListUtils.listOf(horizontalPositions);
		int horizontalCount = horizontalList.size();
		int horizontalIndex = 0;
		int x;
		// Take the first candidate that fits; the last one is used regardless
		while (true) {
			// This exit is taken only for an empty list, since the last candidate always breaks;
			// with three candidates x is always set by one of them.
			if (horizontalIndex >= horizontalCount) {
				x = 0;
				break;
			}
			HorizontalMenuPosition position = (HorizontalMenuPosition) horizontalList.get(horizontalIndex);
			int popupWidth = (int) (popupSize >> 32);
			x = position.position(anchorBounds, available, popupWidth, layoutDirection);
			// A candidate fits when it starts at 0 or later and its right edge stays within the
			// available width; e.g. x 900 with width 250 in 1080 ends at 1150, so the next
			// candidate is tried.
			if (horizontalIndex == ListUtils.lastIndex(horizontalList) || x >= 0 && popupWidth + x <= availableWidth) {
				break;
			}
			horizontalIndex++;
		}
		int anchorCenterY = (int) (anchorBounds.center() & 0xffffffffL);
		int availableHeight = (int) (available & 0xffffffffL);
		// The vertical fallback is the top side when the anchor's center lies in the upper half of
		// the available height, otherwise the bottom side.
		WindowVerticalPosition windowVertical = anchorCenterY < availableHeight / 2 ? this.topSide : this.bottomSide;
		List verticalList = ListUtils.listOf(new VerticalMenuPosition[]{this.topLinkage, this.bottomLinkage, windowVertical});
		int verticalCount = verticalList.size();
		for (int verticalIndex = 0; verticalIndex < verticalCount; verticalIndex++) {
			VerticalMenuPosition position = (VerticalMenuPosition) verticalList.get(verticalIndex);
			int popupHeight = (int) (popupSize & 0xffffffffL);
			int candidate = position.position(anchorBounds, available, popupHeight);
			// The same fit test on height; the last candidate is taken unconditionally, so y stays
			// 0 only if the list were empty.
			if (verticalIndex == ListUtils.lastIndex(verticalList) || candidate >= 0 && popupHeight + candidate <= availableHeight) {
				y = candidate;
				break;
			}
		}
		// y is masked to 32 bits so a negative value cannot overwrite the high bits holding x.
		long result = (long) x << 32 | y & 0xffffffffL;
		// The callback receives the popup's final bounds, built from the packed offset and the
		// popup size.
		this.onMeasured.invoke(anchorBounds, RectFactory.fromOffsetAndSize(result, popupSize));
		return result;
	}

	public OffsetMeasurePolicy() {
		// The no-argument constructor always throws, so instances must come from the four-argument
		// constructor.
		throw null;
	}
}
