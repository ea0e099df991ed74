/*
 * Abstracts a color source that gives a packed value, an optional brush and an alpha, with the
 * Unspecified singleton standing for no color. merge combines two sources by preferring an
 * incoming brush-based color, and otherwise defers to takeOrElse, which calls its producer only
 * when the receiver equals Unspecified.
 */
package unnamed;

public interface ColorLike {
    public static final class Unspecified implements ColorLike {
        public static final Unspecified instance = new Unspecified();

        @Override
        public final long getPackedValue() {
            int k = ColorConstants.unspecifiedValueInt;

            return ColorConstants.unspecifiedValue;
        }

        @Override
        public final PaintBrush getBrush() {
            return null;
        }

        @Override
        public final float getAlpha() {
            // Unspecified reports a NaN alpha, which is the same marker merge checks to decide
            // whether to inherit an alpha.
            return Float.NaN;
        }
    }

    long getPackedValue();

    PaintBrush getBrush();
    float getAlpha();

    default ColorLike merge(ColorLike nativeColor) {
        if ((nativeColor instanceof BrushForeground) && (this instanceof BrushForeground)) {
            BrushForeground brushForeground = (BrushForeground) nativeColor;
            float alpha = brushForeground.alpha;
            // Keeps the incoming brush and takes this alpha only when the incoming alpha is NaN;
            // for example, incoming NaN with this alpha 0.5 gives alpha 0.5.
            return new BrushForeground(brushForeground.brush, Float.isNaN(alpha) ? ((BrushForeground) this).alpha : alpha);
        }
        if ((nativeColor instanceof BrushForeground) && !(this instanceof BrushForeground)) {
            return nativeColor;
        }
        // Given the two checks above, this is true only when neither side is brush-based: the
        // incoming color wins unless it is Unspecified, in which case a ColorFallback built from
        // this is produced.
        if ((nativeColor instanceof BrushForeground) || !(this instanceof BrushForeground)) {
            return nativeColor.takeOrElse(new ColorFallback(4, this));
        }
        // Reached only when this is brush-based and the incoming color is not, so this is kept.
        return this;
    }

    default ColorLike takeOrElse(Producer<? extends ColorLike> producer) {
        if (!equals(Unspecified.instance)) {
            return this;
        }
        return producer.invoke();
    }
}
