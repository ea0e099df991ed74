/*
 * Raises or lowers the text baseline by a fraction of the font ascent. The same shift is applied
 * when drawing and when measuring, so layout and painting agree.
 */
package unnamed;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public final class BaselineShiftSpan extends MetricAffectingSpan {
  public final float ascentRatio;

  public BaselineShiftSpan(float f) {
    this.ascentRatio = f;
  }

  @Override
  public final void updateDrawState(TextPaint textPaint) {
    // ascent() is negative, so a positive ratio moves text up. Example: ascent -10 times 0.25 is
    // -2.5, which ceil turns into -2. The shift adds to any existing one.
    textPaint.baselineShift = ((int) (float) Math.ceil(textPaint.ascent() * this.ascentRatio)) + textPaint.baselineShift;
  }

  @Override
  public final void updateMeasureState(TextPaint textPaint) {
    textPaint.baselineShift = ((int) (float) Math.ceil(textPaint.ascent() * this.ascentRatio)) + textPaint.baselineShift;
  }
}
