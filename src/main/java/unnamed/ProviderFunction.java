/*
 * Zero-argument provider whose result depends on kind. Kind 0 returns empty alert content, 1
 * returns the shared DefaultValueHolder value, and any other value returns the unlock screen's
 * default action.
 */
package unnamed;

import com.jallevo.compose.material3.AlertDialogsKt;
import com.jallevo.pass.UnlockShareRequestKeysScreenKt;

public final class ProviderFunction implements Function0 {
    public final int kind;

    public ProviderFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return AlertDialogsKt.emptyAlertContent();
            case 1:
                return DefaultValueHolder.defaultValue;
            default:
                return UnlockShareRequestKeysScreenKt.onDefaultAction();
        }
    }
}
