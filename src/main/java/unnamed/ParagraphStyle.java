/*
 * Value object for paragraph text settings held in final fields. The constructor rejects a
 * specified negative line height, and merge layers another style over this one through
 * ParagraphStyles.merge. equals, hashCode and toString all cover the same nine fields.
 */
package unnamed;

/**
 * Styling that is applied at the paragraph level.
 */
public final class ParagraphStyle implements Candidates.Entry {
    public final int textAlign;
    public final int textDirection;
    /**
     * Packed text size; TextSize.UNSPECIFIED means no line height is set, and that value skips the
     * sign check.
     */
    public final long lineHeight;
    public final IndentSpec textIndent;
    public final PlatformStyleSpec platformStyle;
    public final LineHeightSpec lineHeightStyle;
    public final int lineBreak;
    public final int hyphens;
    public final MotionSpec textMotion;

    public ParagraphStyle(int textAlign, int textDirection, long lineHeight, IndentSpec textIndent,
                          PlatformStyleSpec platformStyle, LineHeightSpec lineHeightStyle, int lineBreak, int hyphens,
                          MotionSpec textMotion) {
        this.textAlign = textAlign;
        this.textDirection = textDirection;
        this.lineHeight = lineHeight;
        this.textIndent = textIndent;
        this.platformStyle = platformStyle;
        this.lineHeightStyle = lineHeightStyle;
        this.lineBreak = lineBreak;
        this.hyphens = hyphens;
        this.textMotion = textMotion;
        // A specified line height must be zero or more, and the negated comparison also rejects
        // NaN; e.g. -2 reports "lineHeight can't be negative (-2.0)". The fields are already
        // assigned when this runs.
        if (!TextSize.isSame(lineHeight, TextSize.UNSPECIFIED) && !(TextSize
                .getValue(lineHeight) >= 0.0F)) {
            Requirements.fail("lineHeight can't be negative (" + TextSize
                    .getValue(lineHeight) + ')');
        }
    }

    /**
     * A null other returns this unchanged; otherwise every field of other is passed to
     * ParagraphStyles.merge, which decides how each one combines with this style's values.
     */
    public final ParagraphStyle merge(ParagraphStyle other) {
        if (other == null) {
            return this;
        } else {
            return ParagraphStyles.merge(
                    this,
                    other.textAlign,
                    other.textDirection,
                    other.lineHeight,
                    other.textIndent,
                    other.platformStyle,
                    other.lineHeightStyle,
                    other.lineBreak,
                    other.hyphens,
                    other.textMotion
            );
        }
    }

    @Override
    public final boolean equals(Object o) {
        boolean result = true;
        if (this != o) {
            if (o instanceof ParagraphStyle) {
                ParagraphStyle other = (ParagraphStyle) o;
                label71:
                {
                    // Equal only when all nine fields match; line height is compared with
                    // TextSize.isSame and the object fields with areEqual.
                    if (this.textAlign == other.textAlign && this.textDirection == other.textDirection ? TextSize.isSame(this.lineHeight, other.lineHeight) && ParameterChecksKt.areEqual(this.textIndent, other.textIndent) && ParameterChecksKt.areEqual(this.platformStyle, other.platformStyle) && ParameterChecksKt.areEqual(this.lineHeightStyle, other.lineHeightStyle) && this.lineBreak == other.lineBreak && this.hyphens == other.hyphens && ParameterChecksKt.areEqual(this.textMotion, other.textMotion) : false) {
                        break label71;
                    }

                    result = false;
                }

                return result;
            }

            result = false;
        }

        return result;
    }

    @Override
    public final int hashCode() {
        // A chain that multiplies by 31 over all nine fields in declaration order, with null
        // object fields contributing 0.
        int hash = Integer.hashCode(this.textAlign) * 31;
        hash = IntHashes.combine(this.textDirection, hash, 31);
        TextUnitType[] units = TextSize.UNIT_TYPES;
        hash = LongHashes.combine(this.lineHeight, hash, 31);
        hash = (hash + (this.textIndent != null ? this.textIndent.hashCode() : 0)) * 31;
        hash = (hash + (this.platformStyle != null ? this.platformStyle.hashCode() : 0)) * 31;
        hash = (hash + (this.lineHeightStyle != null ? this.lineHeightStyle.hashCode() : 0)) * 31;
        hash = IntHashes.combine(this.lineBreak, hash, 31);
        hash = IntHashes.combine(this.hyphens, hash, 31);
        // The last field is added without a final multiply.
        return hash + (this.textMotion != null ? this.textMotion.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // Integer-coded fields are rendered through their describe helpers rather than as raw
        // numbers.
        return "ParagraphStyle(textAlign=" + TextAlignment.describe(this.textAlign) + ", textDirection=" + TextDirections.describe(this.textDirection) + ", lineHeight=" + TextSize.describe(this.lineHeight) + ", textIndent=" + this.textIndent + ", platformStyle=" + this.platformStyle + ", lineHeightStyle=" + this.lineHeightStyle + ", lineBreak=" + LineBreaks.describe(this.lineBreak) + ", hyphens=" + Hyphenation.describe(this.hyphens) + ", textMotion=" + this.textMotion + ')';
    }
}
