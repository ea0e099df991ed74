/*
 * Measures the bounding box of a text range with a TextPaint; when spans change measurement, each
 * span run is measured with its own adjusted paint and the results are joined.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Build;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public final class TextBoundsMeasurer {

	public static final Rect measureTextBounds(TextPaint paint, CharSequence text, int start, int end) {
		if (text instanceof Spanned) {
			Spanned spanned = (Spanned)text;
			// Searching from start - 1 also catches a span that begins exactly at start; if the
			// next transition is end, no span splits the range and the single-pass path below is
			// used.
			if (spanned.nextSpanTransition(start - 1, end, MetricAffectingSpan.class) != end) {
				// Measure run by run so metric-affecting spans are applied to each piece
				Rect rect = new Rect();
				Rect newRect = new Rect();
				TextPaint newPaint = new TextPaint();

				int next;
				for (; start < end; start = next) {
					next = spanned.nextSpanTransition(start, end, MetricAffectingSpan.class);
					MetricAffectingSpan[] spans = spanned.getSpans(start, next, MetricAffectingSpan.class);

					// The paint is reset from the original for every run, so one run's spans do
					// not carry into the next, and empty spans are skipped.
					newPaint.set(paint);
					for (MetricAffectingSpan span : spans) {
						if (spanned.getSpanStart(span) != spanned.getSpanEnd(span)) {
							span.updateMeasureState(newPaint);
						}
					}
					if (Build.VERSION.SDK_INT >= 29) {
						Api29TextBounds.getTextBounds(
							newPaint,
							text,
							start,
							next,
							newRect
						);
					}
					else {
						newPaint.getTextBounds(text.toString(), start, next, newRect);
					}
					// Widths add up along the line while top and bottom widen to cover every run,
					// so runs 10 and 15 wide give right = 25; because the rect starts at zeros,
					// top stays at most 0 and bottom at least 0.
					rect.right = rect.right + newRect.width();

					rect.top = Math.min(rect.top, newRect.top);
					rect.bottom = Math.max(rect.bottom, newRect.bottom);
				}
				return rect;
			}
		}

		Rect rect = new Rect();
		if (Build.VERSION.SDK_INT >= 29) {
			Api29TextBounds.getTextBounds(
				paint,
				text,
				start,
				end,
				rect
			);
			return rect;
		}
		paint.getTextBounds(text.toString(), start, end, rect);
		return rect;
	}

}
