/*
 * Routes one-argument calls to one of three static helpers, chosen by the integer type fixed at
 * construction. The stored delegate goes in as the first argument and the call argument as the
 * second.
 */
package unnamed;

import com.jallevo.compose.ActionState;
import com.jallevo.pass.ShareScreensKt;
import com.jallevo.pass.database.entries.TagQueries;
import com.jallevo.payments.GooglePlayBillingProduct;
import com.jallevo.payments.PaymentScreens;

public final class DelegatingFunction implements FlowFactory {
    public final Object delegate;
    public final int type;

    public DelegatingFunction(int i, Object obj) {
        this.type = i;
        this.delegate = obj;
    }

    @Override // unnamed.FlowFactory
    public final Object invoke(Object obj) {
        // Type 0 finishes the payments flow and type 1 resets the share target. Any other value,
        // including negatives, falls through to tag mapping. Each cast throws ClassCastException
        // if the delegate or argument does not fit the chosen branch.
        switch (this.type) {
            case 0:
                return PaymentScreens.finishPaymentsFlowOnPurchase((ContactsContext) this.delegate, (GooglePlayBillingProduct) obj);
            case 1:
                return ShareScreensKt.resetShareActionTarget((ShareActionTarget) this.delegate, (ActionState.Terminal) obj);
            default:
                return TagQueries.mapTags((TwoArgFunction) this.delegate, (DatabaseCursor) obj);
        }
    }
}
