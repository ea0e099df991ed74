/*
 * Computes an authentication flag value from a request and payload, then checks flag combinations
 * against the device's SDK level.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Build;

public final class WindowFlags {
    @SuppressLint({"WrongConstant"})
    public static int computeFlags(AuthPrompt.Request request, AuthPrompt.Payload payload, boolean option) {
        // A null request gives 0. Otherwise the result is 15 when a payload is present and 255
        // when it is absent.
        if (request == null) {
            return 0;
        }
        return payload != null ? 15 : 255;
    }

    public static boolean hasCredentialBit(int i) {
        return (32768 & i) != 0;
    }

    // Checks whether the flag combination (ignoring bit 0x10000) is usable on this SDK level
    @SuppressLint({"WrongConstant"})
    public static boolean isSupportedCombination(int i) {
        // Masking with -65537 clears bit 0x10000, so 0x1000F is checked as 15.
        int i2 = i & -65537;
        if (i2 == 15 || i2 == 255) {
            return true;
        }
        // Only bit 32768 is set, and this combination is accepted from SDK 30 upward.
        if (i2 == 32768) {
            return Build.VERSION.SDK_INT >= 30;
        }
        // 32783 is 32768|15, and 33023 is 32768|255. Any value outside the listed ones is
        // rejected.
        if (i2 != 32783) {
            return i2 == 33023 || i2 == 0;
        }
        // 32783 is rejected only on SDK 28 and 29, and accepted on every other level.
        if (Build.VERSION.SDK_INT < 28 || Build.VERSION.SDK_INT > 29) {
            return true;
        }
        return false;
    }
}
