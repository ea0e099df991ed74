/*
 * Chooses between two zero-argument actions by kind. Kind 0 builds parameters from an account
 * entry, and every other value exits a share flow. target's type must match the kind, or the cast
 * throws ClassCastException.
 */
package unnamed;

import com.jallevo.pass.AccountSetupScreenKt;
import com.jallevo.pass.ShareScreensKt;
import com.jallevo.pass.accounts.PasswordsAccountEntry;

public final class DelegatingSupplier implements Function0 {

    public final int kind;
    public final Object target;

    public DelegatingSupplier(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }


    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: return AccountSetupScreenKt.accountEntryParams((PasswordsAccountEntry) target);
            default: return ShareScreensKt.exitShareFlow((ContactsContext) target);
        }
    }
}
