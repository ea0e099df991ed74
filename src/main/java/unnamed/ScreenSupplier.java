/*
 * Supplies a screen's initial state, where kind 0 selects logout, kind 1 selects app settings, and
 * any other value selects register-finish.
 */
package unnamed;

import com.jallevo.pass.AccountLogoutScreenKt;
import com.jallevo.pass.AppSettingsScreenKt;
import com.jallevo.pass.RegisterFinishScreenKt;

public final class ScreenSupplier implements NoArgFunction {
    // Selects which screen's initial value invoke() produces
    public final int kind;

    public ScreenSupplier(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return AccountLogoutScreenKt.initialState();
            case 1:
                return AppSettingsScreenKt.initialState();
            default:
                return RegisterFinishScreenKt.initialState();
        }
    }
}
