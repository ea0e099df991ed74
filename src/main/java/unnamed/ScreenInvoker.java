/*
 * A no-argument callback that binds two objects and a kind code, then calls one of three screen
 * handlers with them. Kind 0 handles a share selection, kind 1 a product selection, and any other
 * kind sends a verification email.
 */
package unnamed;

import com.jallevo.pass.ContactPreviewScreenKt;
import com.jallevo.pass.SendVerificationEmailViewModel;
import com.jallevo.pass.ShareMetadata;
import com.jallevo.pass.VerifyEmailScreensKt;
import com.jallevo.pass.accounts.PasswordsAccountEntry;
import com.jallevo.payments.GooglePlayBillingProduct;
import com.jallevo.payments.UpgradeToPremiumScreenKt;

public final class ScreenInvoker implements Function0 {
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * The kind is the middle constructor argument, with the first and second objects on either
     * side, unlike the field order.
     */
    public ScreenInvoker(Object obj, int i, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override // unnamed.Function0
    public final Object invoke() {
        // The casts happen here rather than in the constructor, so a mismatched kind and object
        // pair surfaces only when the callback runs.
        switch (this.kind) {
            case 0:
                return ContactPreviewScreenKt.onShareSelected((FlowFactory) this.first, (ShareMetadata) this.second);
            case 1:
                return UpgradeToPremiumScreenKt.onProductSelected((FlowFactory) this.first, (GooglePlayBillingProduct) this.second);
            default:
                return VerifyEmailScreensKt.onSendVerificationEmail((SendVerificationEmailViewModel) this.first, (PasswordsAccountEntry) this.second);
        }
    }
}
