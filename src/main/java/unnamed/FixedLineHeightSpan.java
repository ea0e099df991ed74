package unnamed;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

/**
 * A {@link LineHeightSpan} that forces the line height to a fixed value in pixels.
 */
public final class FixedLineHeightSpan implements LineHeightSpan {

    public final float lineHeight;

    /**
     * Creates a new instance with the specified line height.
     *
     * @param lineHeight the desired line height in pixels.
     */
    public FixedLineHeightSpan(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    @Override
    public final void chooseHeight(
            CharSequence text,
            int start, int end,
            int spanstartv,
            int lineHeight,
            Paint.FontMetricsInt fm
    ) {
        final int existingHeight = fm.descent - fm.ascent;
        // A zero or negative font height would make the ratio below divide by zero. In that case
        // the metrics are left unchanged.
        if (existingHeight <= 0) {
            return;
        }

        final int targetLineHeight = (int) (float) Math.ceil(this.lineHeight);
        final float r = targetLineHeight * 1f / existingHeight;

        // Example: ascent -8, descent 2, target 15 gives existing 10 and r 1.5, so descent becomes
        // 3 and ascent becomes -12.
        fm.descent = (int) Math.ceil((double) fm.descent * r);
        // Deriving ascent from descent keeps descent minus ascent exactly equal to the target.
        fm.ascent = fm.descent - targetLineHeight;
    }
}
