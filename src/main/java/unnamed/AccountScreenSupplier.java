/*
 * Supplies a screen's initial state on demand, with the constructor's kind choosing which one;
 * kind 0 gives the account settings state and any other value gives the unlock state.
 */
package unnamed;

import com.jallevo.pass.AccountSettingsScreenKt;
import com.jallevo.pass.UnlockScreens;

public final class AccountScreenSupplier implements NoArgFunction {
    // Selects which screen's initial value invoke() produces
    public final int kind;

    public AccountScreenSupplier(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return AccountSettingsScreenKt.initialState();
            default:
                return UnlockScreens.initialState();
        }
    }
}
