package com.jallevo.payments

import com.jallevo.networking.await
import com.jallevo.networking.throwIfUnsuccessful
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.flow.transform

class DefaultGoogleProductsManager {

    internal suspend fun transformProductDataToGooglePlayBillingProduct(
            products: Iterable<GooglePlayProduct>
    ): List<GooglePlayBillingProduct> {

        // Both fetches run concurrently in this scope; if either fails, the other is cancelled and
        // the exception is thrown from this call.
        return coroutineScope {
            val purchases = async {
                fetchPurchases()
            }

            val productDetails = async {
                fetchProductDetails(products)
            }
            return@coroutineScope products.asFlow().productsTransform(purchases, productDetails).toList()
        }

    }

    private fun Flow<GooglePlayProduct>.productsTransform(submittedPurchases: Deferred<Map<String, GooglePlayPurchase>>,
                                                          inAppProducts: Deferred<Map<String, GooglePlayCatalogItem>>
    ): Flow<GooglePlayBillingProduct> = transform { product ->
        val productDetails = inAppProducts.await()[product.productId]
        // The first product suspends until both fetches finish; later awaits return the cached
        // maps at once.
        val purchaseDetails = submittedPurchases.await()[product.productId]
        // Products with no Google Play details are dropped, so the result can be shorter than the
        // input; a missing purchase only leaves purchaseData null.
        if (productDetails != null) {
            emit(GooglePlayBillingProduct(productDetails, product, purchaseDetails))
        }
    }

    private suspend fun fetchPurchases(): Map<String, GooglePlayPurchase> {
        // If several purchases share a productId, associateBy keeps the last one.
        return paymentsApi.getSubmittedGooglePlayPayments().await().throwIfUnsuccessful().purchases.associateBy { it.productId }
    }

    private suspend inline fun fetchProductDetails(products: Iterable<GooglePlayProduct>): Map<String, GooglePlayCatalogItem> {
        val productsToQuery = LinkedHashMap<PurchaseType, MutableList<ProductIdentifier>>()
        products.forEach {
            val purchaseType = when (it.billingType) {
                // Recurring billing types are queried as subscriptions, while one-off and lifetime
                // ones are queried as in-app items.
                BillingType.MONTHLY, BillingType.ANNUAL-> PurchaseType.SUBSCRIPTION
                BillingType.NONRECURRING, BillingType.LIFETIME-> PurchaseType.IN_APP_ITEM
            }
            productsToQuery.getOrPut(purchaseType) { ArrayList() } += ProductIdentifier(it.productId, it.isTrial)
        }

        return withContext(Dispatchers.IO) {
            return@withContext billingInteractor.queryProductData(productsToQuery)
        }

    }

    // Emits the matching purchase for the product and package, or null when none matches.
    private fun waitForPurchaseEvent(upstream: Flow<Triple<IABResult, *, List<PurchaseData>>>,
                                     product: GooglePlayBillingProduct,
                                     packageName: String): Flow<PurchaseData?> = flow {
        upstream.collect { (result, _, purchases) ->
            if (result != IABResult.OK) {
                // A non-OK result ends the flow with an exception instead of emitting null.
                throw InAppBillingException(result, result.details)
            } else {
                val purchase = purchases.firstOrNull {
                    it.productId == product.billingData.productId && it.packageName == packageName
                }
                emit(purchase)
            }
        }
    }
}
