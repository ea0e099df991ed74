/*
 * Pairs a list of items with the client passed in. The list is kept by reference and is not
 * copied.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class PurchaseListHolder {
    public final List items;
    public final com.android.billingclient.api.a billingClient;

    public PurchaseListHolder(com.android.billingclient.api.a billingClient, ArrayList items) {
        this.items = items;
        this.billingClient = billingClient;
    }
}
