/*
 * Joins each upstream product with its Google Play purchase and catalog details, both provided as
 * Deferred maps keyed by product id, and emits the combined billing product.
 */
package com.jallevo.payments

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private suspend fun FlowCollector<GooglePlayBillingProduct>.transformProducts(
    upstream: Flow<GooglePlayProduct>,
    purchases: Deferred<Map<String, GooglePlayPurchase>>,
    productDetails: Deferred<Map<String, GooglePlayCatalogItem>>
) {
    upstream.collect {
        // Awaiting per item costs little after the first time, since a completed Deferred returns
        // its stored result.
        val googlePlayPurchase = purchases.await()[it.productId]
        // A product marked purchased with no matching purchase aborts the whole collection.
        if (it.purchased && googlePlayPurchase == null) {
            throw PurchaseAssociationException("Could not find a matching Google Play purchase for an active Payment plan.")
        }

        // Products missing from the catalog are skipped. Unpurchased products are emitted with a
        // null purchase.
        productDetails.await()[it.productId]?.let { productDetails ->
            emit(
                GooglePlayBillingProduct(
                    productDetails,
                    it,
                    googlePlayPurchase
                )
            )
        }
    }
}
