/*
 * Runs one deferred action on a stored target, with the kind choosing the action and the cast
 * applied to the target. Kind 0 reads the accounts database password for an Application, and kind
 * 1 builds a settings entry argument for an account entry.
 */
package unnamed;

import android.app.Application;

import com.jallevo.pass.DatabaseModuleKt;
import com.jallevo.pass.SettingsScreens;
import com.jallevo.pass.accounts.PasswordsAccountEntry;

public final class DeferredAction implements NoArgFunction {
    // Selects which action invoke() performs on the target
    public final int kind;
    public final Object target;

    public DeferredAction(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        // The target's runtime type must match the kind, or the cast throws ClassCastException.
        switch (this.kind) {
            case 0:
                return DatabaseModuleKt.getAccountsDatabasePassword((Application) this.target);
            case 1:
                return SettingsScreens.appSettingsEntryArgument((PasswordsAccountEntry) this.target);
            // Any kind other than 0 or 1 dismisses the target and reports TRUE.
            default:
                ((Dismissible) this.target).dismiss();
                return Boolean.TRUE;
        }
    }
}
