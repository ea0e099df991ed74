/*
 * Packs four two-argument actions into one Function2, chosen by kind and closing over target.
 * Kinds 0 and 1 forward target and both arguments to static helpers. Kind 2 pushes a value into a
 * callback holder, and any other kind computes an aligned offset.
 */
package unnamed;

import com.jallevo.account.ResourceContainer;
import com.jallevo.pass.accounts.PasswordsAccountEntry;
import com.jallevo.pass.accounts.api.AccountsApiModuleKt;
import com.jallevo.pass.login.ChangePasswordAfterRecoveryLoginScreenKt;

public final class DelegatingBiFunction implements Function2 {

    public final int kind;

    public final Object target;


    public DelegatingBiFunction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (kind) {
            case 0: return AccountsApiModuleKt.createPasswordsAccountsApi((ServiceScope) target, (ResourceContainer) first, (Long) second);
            case 1: return ChangePasswordAfterRecoveryLoginScreenKt.showAccountBanner((PasswordsAccountEntry) target, (Composer) first, (Integer) second);
            case 2: {
                SelectionCallbackHolder holder = (SelectionCallbackHolder) target;
                kk6 change = (kk6) first;
                // Only field a of the second argument reaches the holder, and this branch always
                // returns Unit.
                holder.update(((e26) second).a);
                return Unit.INSTANCE;
            }
            default: {
                Alignment alignment = (Alignment) target;
                IntSize size = (IntSize) first;
                LayoutDirection direction = (LayoutDirection) second;
                // Aligns an empty packed size (0L) within size.a for the given layout direction,
                // then wraps the packed result in an IntOffset.
                long offset = alignment.a(0L, size.a, direction);
                return new IntOffset(offset);
            }
        }

    }
}
