package com.jallevo.payments

import android.app.Activity
import android.content.Context
import com.jallevo.account.AccountEntry
import com.jallevo.networking.api.ApiComposer

/**
 * Offers functionalities for managing {@link GooglePlayBillingProduct}s.
 */
public interface GooglePlayProductsManager : PromotionCampaignManager {
    /**
     *  Lists the {@link GooglePlayBillingProduct}s.
     *
     *  @param types -> An optional parameter specifying the {@link com.jallevo.payments.ProductType}s the caller wants to list.
     *
     *  @return - Returns a {@link List} containing the {@link GooglePlayBillingProduct}s for the provided {@link com.jallevo.payments.ProductType}s
     */
    public suspend fun getAllProducts(types: Set<ProductType>? = null): List<GooglePlayBillingProduct>

    /**
     *  Purchases the Product through Google Play.
     *
     */
    public suspend fun purchaseProduct(context: Activity, product: GooglePlayBillingProduct): GooglePlayPurchase

    /**
     *  Sync the purchased products of the account.
     */
    public suspend fun syncPurchasedProducts(): Collection<GooglePlayPurchase>

    public companion object {
        // Builds the default manager. A PaymentsApi is composed from the given composer for each
        // call, so each manager gets its own API instance.
        public operator fun invoke(context: Context,
                                   composer: ApiComposer,
                                   accountEntry: AccountEntry): GooglePlayProductsManager {
            return DefaultGoogleProductsManager(context, accountEntry, composer.compose(PaymentsApi::class.java))
        }
    }
}

/**
 * Get only the currently available products.
 */
public suspend fun GooglePlayProductsManager.getAvailableProducts(types: Set<ProductType>? = null)
        : List<GooglePlayBillingProduct> {
    // All products are fetched and then filtered on the client. The result can be empty even when
    // products exist.
    return getAllProducts(types)
            .filter { it.product.available }
}
