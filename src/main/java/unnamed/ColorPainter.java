/*
 * Paints a single color. It keeps the alpha and color filter handed to it through applyAlpha and
 * applyColorFilter and passes both to the draw call in onDraw. Both setters return true and accept
 * every value unchanged.
 */
package unnamed;

public final class ColorPainter extends Painter {
    public final long color;
    public ColorFilter colorFilter;
    public final long intrinsicSize;
    public float alpha;

    public ColorPainter(long color) {
        this.color = color;
        this.alpha = 1.0f;
        this.intrinsicSize = 9205357640488583168L;
    }

    @Override
    public final boolean applyAlpha(float alpha) {
        this.alpha = alpha;
        return true;
    }

    @Override
    public final boolean applyColorFilter(ColorFilter filter) {
        this.colorFilter = filter;
        return true;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ColorPainter)) {
            return false;
        }
        // Equality compares only the color through Color.c, so alpha and colorFilter are ignored.
        // hashCode likewise hashes only the color, which keeps the two consistent.
        return Color.c(this.color, ((ColorPainter) obj).color);
    }

    /**
     * Returns the size fixed in the constructor, which never depends on the color.
     */
    @Override
    public final long h() {
        return this.intrinsicSize;
    }

    @Override
    public final int hashCode() {
        int i = Color.k;
        return Long.hashCode(this.color);
    }

    @Override
    public final void onDraw(DrawScope scope) {
        DrawScope.H0(scope, this.color, 0L, 0L, this.alpha, this.colorFilter, 86);
    }

    @Override
    public final String toString() {
        return "ColorPainter(color=" + Color.i(this.color) + ')';
    }
}
