/*
 * One Function3 class serves two content lambdas, selected by the integer kind given at
 * construction; the captured target supplies the receiver each branch needs.
 */
package unnamed;

import com.jallevo.pass.MainActivity;
import com.jallevo.pass.accounts.PasswordsAccountEntry;
import com.jallevo.payments.GooglePlayBillingProduct;
import com.jallevo.payments.UpgradeToPremiumScreenKt;

public final class ComposableDelegate implements Function3 {
    public final int kind;
    public final Object target;

    public ComposableDelegate(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // Kind 0 renders the main activity's host content for an account entry; every other value,
        // not only 1, renders the upgrade button content for the captured billing product.
        switch (this.kind) {
            case 0:
                return MainActivity.setupHostContent((MainActivity) this.target, (PasswordsAccountEntry) obj, (Composer) obj2, (Integer) obj3);
            default:
                return UpgradeToPremiumScreenKt.FilledTonalButtonContent((GooglePlayBillingProduct) this.target, (DefaultTopBarScope) obj, (Composer) obj2, (Integer) obj3);
        }
    }
}
