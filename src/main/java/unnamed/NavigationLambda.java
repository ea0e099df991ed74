/*
 * Runs one of three UI actions, chosen by kind, with the target typed for each kind. Kind 0 shows
 * the logout dialog, kind 1 builds image URLs from an ImageLink, and any other kind opens an
 * external app from a Context.
 */
package unnamed;

import android.content.Context;

import com.jallevo.pass.AccountLogoutScreenKt;
import com.jallevo.pass.MoreSectionNavigation;
import com.jallevo.payments.ImageLink;

public final class NavigationLambda implements Function0 {
    public final int kind;
    public final Object target;

    public NavigationLambda(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Any kind other than 0 or 1 takes the external-app branch, so the target must then be a
        // Context.
        switch (this.kind) {
            case 0: {
                return AccountLogoutScreenKt.showLogoutDialog((DialogVisibility)this.target);
            }
            case 1: {
                return ImageLink.buildUrls((ImageLink)this.target);
            }
            default: {
                return MoreSectionNavigation.openExternalApp((Context)this.target);
            }
        }
    }
}
