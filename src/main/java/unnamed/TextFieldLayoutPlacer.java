/*
 * Places a text field's measured children inside a box of the captured width and height. The label
 * and trailing elements go at the origin. The text is centered between the side paddings and set
 * verticalPadding above the bottom. The end element rests on the bottom edge. The icon is placed
 * only when a center offset was captured.
 */
package unnamed;

public final class TextFieldLayoutPlacer implements OneArgFunction {

  /**
   * An offset, not a measured element; its x is the icon's horizontal position.
   */
  public final HorizontalOffset $centerPlaceable;
  public final MeasuredElement $endPlaceable;
  public final int $height;
  public final MeasuredElement $iconPlaceable;
  public final InsetsProvider $padding;
  public final MeasuringScope $this_Layout;
  public final MeasuredElement $trailingPlaceable;
  public final MeasuredElement $transformedLabelPlaceable;
  public final int $verticalPadding;
  public final int $width;
  public final MeasuredElement $textPlaceable;
  public final Integer $iconInset;

  public TextFieldLayoutPlacer(
      MeasuredElement placeable, MeasuredElement placeable2, MeasuredElement placeable3, int n, InsetsProvider padding, MeasuringScope layoutScope, int n2, int n3, MeasuredElement placeable4, HorizontalOffset offset, MeasuredElement placeable6, Integer num) {
    this.$transformedLabelPlaceable = placeable;
    this.$trailingPlaceable = placeable2;
    this.$textPlaceable = placeable3;
    this.$width = n;
    this.$padding = padding;
    this.$this_Layout = layoutScope;
    this.$height = n2;
    this.$verticalPadding = n3;
    this.$endPlaceable = placeable4;
    this.$centerPlaceable = offset;
    this.$iconPlaceable = placeable6;
    this.$iconInset = num;
  }

  @Override
  public final Object invoke(Object scope) {
    MeasuredElement.PlacementScope placementScope = (MeasuredElement.PlacementScope) scope;
    MeasuredElement.PlacementScope.placeRelative(placementScope, this.$transformedLabelPlaceable, 0, 0);
    placementScope.place(this.$trailingPlaceable, 0, 0, 0.0f);
    // Free horizontal space. Example: width 200, text width 100, left padding 16 and right padding
    // 8 give x = (16 + 100 - 8) / 2 = 54, using integer division.
    int i = this.$width - this.$textPlaceable.width;
    LayoutScope layoutScope = this.$this_Layout;
    // Horizontal position that centers the text between the left and right padding.
    int x = (this.$padding.getLeft(layoutScope, layoutScope.getLayoutDirection()) + i - this.$padding.getRight(layoutScope, layoutScope.getLayoutDirection())) / 2;
    placementScope.place(this.$textPlaceable, x, this.$height - this.$verticalPadding, 0.0f);
    // Puts the end element's bottom edge on the layout's bottom.
    placementScope.place(this.$endPlaceable, 0, this.$height - this.$endPlaceable.height, 0.0f);
    HorizontalOffset offset = this.$centerPlaceable;
    if (offset != null) {
      // $iconInset is unboxed here, so it must be non-null whenever an offset exists. The icon's
      // top sits iconInset above the bottom.
      placementScope.place(this.$iconPlaceable, offset.x, this.$height - this.$iconInset.intValue(), 0.0f);
    }
    return UnitValue.INSTANCE;
  }
}
