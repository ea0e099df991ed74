/*
 * Captures every text-field argument at construction and, on each call with a composer, renders
 * the text field again with exactly those values. Captured style, label, placeholder, line limits,
 * interaction source, icon, colors, shape and padding are passed through unchanged. The three
 * bitmask fields travel with the arguments so that render can tell which inputs changed and which
 * take defaults.
 */
package unnamed;

public final class TextFieldContentSlot implements TwoArgFunction {
  public final FieldColors $colors;
  public final InteractionTracker $interactionSource;
  public final OneArgFunction $onValueChange;
  public final PlaceholderConfig $placeholder;
  public final OneArgFunction $trailingIcon;
  /**
   * Bitmasks forwarded to render: two change masks and the defaults mask.
   */
  public final int $$changed;
  public final int $$changed1;
  public final int $$default;
  public final ComposableBlock $contentPadding;
  public final boolean $enabled;
  public final FieldShape $shape;
  public final LabelConfig $label;
  public final TextStyleSpec $textStyle;
  public final String $value;
  public final boolean $readOnly;
  public final int $minLines;
  public final Modifier2 $modifier;
  public final int $maxLines;
  public final boolean $singleLine;

  /**
   * Parameters arrive in the order that invoke later passes them to render, so a change to
   * render's parameters must be matched here and in the field assignments.
   */
  public TextFieldContentSlot(
      String str,
      OneArgFunction onValueChange,
      Modifier2 modifier2,
      boolean z,
      boolean z2,
      TextStyleSpec textStyle,
      LabelConfig label,
      PlaceholderConfig placeholder,
      boolean z3,
      int i,
      int i2,
      InteractionTracker interactionSource,
      OneArgFunction trailingIcon,
      FieldColors colors,
      FieldShape shape,
      ComposableBlock composableBlock,
      int i3,
      int i4,
      int i5) {
    this.$value = str;
    this.$onValueChange = onValueChange;
    this.$modifier = modifier2;
    this.$enabled = z;
    this.$readOnly = z2;
    this.$textStyle = textStyle;
    this.$label = label;
    this.$placeholder = placeholder;
    this.$singleLine = z3;
    this.$maxLines = i;
    this.$minLines = i2;
    this.$interactionSource = interactionSource;
    this.$trailingIcon = trailingIcon;
    this.$colors = colors;
    this.$shape = shape;
    this.$contentPadding = composableBlock;
    this.$$changed = i3;
    this.$$changed1 = i4;
    this.$$default = i5;
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    UiComposer composer = (UiComposer) obj;
    ((Integer) obj2).getClass();
    // Sets bit 0 of the first change mask before updating it; the second mask is updated without
    // that bit and the defaults mask is passed as stored.
    TextFieldContentKt.render(
        this.$value,
        this.$onValueChange,
        this.$modifier,
        this.$enabled,
        this.$readOnly,
        this.$textStyle,
        this.$label,
        this.$placeholder,
        this.$singleLine,
        this.$maxLines,
        this.$minLines,
        this.$interactionSource,
        this.$trailingIcon,
        this.$colors,
        this.$shape,
        this.$contentPadding,
        composer,
        RecomposeFlags.updateChanged(this.$$changed | 1),
        RecomposeFlags.updateChanged(this.$$changed1),
        this.$$default);
    // Returns Unit because rendering works through the composer and produces no value.
    return UnitValue.INSTANCE;
  }
}
