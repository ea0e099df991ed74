/*
 * Turns on line spacing from fallback fonts for a StaticLayout builder, changing the builder in
 * place.
 */
package unnamed;

import android.text.StaticLayout;

public final class StaticLayoutHelper {
    public static void applyLineSpacingFallbacks(StaticLayout.Builder builder) {
        builder.setUseLineSpacingFromFallbacks(true);
    }
}
