/*
 * Groups small Android helpers around a shared singleton, which also serves as a density source
 * and as lifecycle hooks that do nothing.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;

@StableMarker
public class AndroidUiUtils implements DensitySource, LifecycleHooks {
  public static final AndroidUiUtils INSTANCE = new AndroidUiUtils();

  /**
   * Each long packs two float bit patterns, high 32 bits first: the first long is the top-left
   * point, the second is width and height. Example: origin (10, 20) with size (30, 40) gives left
   * 10, top 20, right 40, bottom 60.
   */
  public static final RectBounds toRect(long j, long j2) {
    int xBits = (int) (j >> 32);
    int yBits = (int) (j & 4294967295L);
    float top = Float.intBitsToFloat(yBits);
    float right = Float.intBitsToFloat(xBits) + Float.intBitsToFloat((int) (j2 >> 32));
    float height = Float.intBitsToFloat((int) (j2 & 4294967295L));
    return new RectBounds(Float.intBitsToFloat(xBits), top, right, Float.intBitsToFloat(yBits) + height);
  }

  public static final boolean matchesKeyCode(int i, KeyEvent keyEvent) {
    // Compares only against the high 32 bits of the packed value from KeyEvents.keyOf.
    return i == ((int) (KeyEvents.keyOf(keyEvent) >> 32));
  }

  /**
   * Throws rather than returning null, so callers always get a nested bundle for the key.
   */
  public static final Bundle requireBundle(Bundle bundle, String str) {
    ParameterChecksKt.checkParameterNotNull(str, "key");
    Bundle bundle2 = bundle.getBundle(str);
    if (bundle2 != null) {
      return bundle2;
    }
    throw new IllegalArgumentException(StringConcat.concat("No valid saved state was found for the key '", str, "'. It may be missing, null, or not of the expected type. This can occur if the value was saved with a different type or if the saved state was modified unexpectedly."));
  }

  @Override
  public void onStart() {
  }

  @Override
  public void onStop() {
  }

  @Override
  public float getDensity(Context context) {
    return context.getResources().getDisplayMetrics().density;
  }
}
