/*
 * Supplier that returns one of several values chosen by switchId. Case 0 gives noOpCallback4, case
 * 1 gives emptyContent, case 2 gives jcbRegex, and any other id gives Boolean.TRUE.
 */
package unnamed;

import com.jallevo.pass.AboutScreenKt;
import com.jallevo.pass.ComposableSingletons$ResetAccountNavigationKt;
import com.jallevo.pass.PaymentCardUtilsKt;

public final class ScreenSupplier2 implements Function0
{
    public final int switchId;

    public ScreenSupplier2(int switchId) {
        this.switchId = switchId;
    }

    @Override
    public final Object invoke() {
        // Each value is fetched again on every invoke rather than cached here.
        switch (switchId) {
            default: {
                // Touches the field so its class is initialized.
                float baseSize = SizeConstants.BASE_SIZE;
                return Boolean.TRUE;
            }
            case 2: return PaymentCardUtilsKt.jcbRegex();
            case 1: return ComposableSingletons$ResetAccountNavigationKt.emptyContent();
            case 0: return AboutScreenKt.noOpCallback4();
        }
    }
}
