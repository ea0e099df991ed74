/*
 * Binds a subscription channel descriptor, its sync handler and an account id, so that invoking it
 * with an account entry and a runner starts the subscription through
 * DefaultSubscriptionManager.startSubscription and returns that call's result.
 */
package unnamed;

import com.jallevo.pass.AccountSubscriptionsRunner;
import com.jallevo.pass.DefaultSubscriptionManager;
import com.jallevo.pass.SubscriptionChannelDescriptor;
import com.jallevo.pass.SubscriptionChannelSyncHandler;
import com.jallevo.pass.accounts.PasswordsAccountEntry;

public final class SubscriptionSyncFunction implements TwoArgFunction {
    public final SubscriptionChannelDescriptor descriptor;
    public final SubscriptionChannelSyncHandler syncHandler;
    public final String accountId;

    public SubscriptionSyncFunction(SubscriptionChannelDescriptor descriptor,
            SubscriptionChannelSyncHandler syncHandler, String accountId) {
        this.descriptor = descriptor;
        this.syncHandler = syncHandler;
        this.accountId = accountId;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // Both invoke arguments are cast, so passing other types throws ClassCastException before
        // any subscription work begins.
        return DefaultSubscriptionManager.startSubscription(
                this.descriptor,
                this.syncHandler,
                this.accountId,
                (PasswordsAccountEntry)p0,
                (AccountSubscriptionsRunner)p1
        );
    }
}
