/*
 * Converts between dp and sp with a single linear factor, and two converters are equal when their
 * factors compare equal.
 */
package unnamed;

public final class LinearFontScale implements ScaleConverter {
    public final float fontScale;

    public LinearFontScale(float f) {
        this.fontScale = f;
    }

    @Override
    public final float convertDpToSp(float f) {
        // With fontScale 2, a value of 16 dp becomes 8 sp. A fontScale of 0 yields Infinity or NaN
        // under float division.
        return f / this.fontScale;
    }

    @Override
    public final float convertSpToDp(float f) {
        // This is the inverse of convertDpToSp, so with fontScale 2 a value of 8 sp maps back to
        // 16 dp.
        return f * this.fontScale;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LinearFontScale)) {
            return false;
        }
        // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which keeps
        // equals consistent with Float.hashCode.
        return Float.compare(this.fontScale, ((LinearFontScale) obj).fontScale) == 0;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.fontScale);
    }

    @Override
    public final String toString() {
        return StringBuilderUtils.appendAndClose(new StringBuilder("LinearFontScaleConverter(fontScale="), this.fontScale, ')');
    }
}
