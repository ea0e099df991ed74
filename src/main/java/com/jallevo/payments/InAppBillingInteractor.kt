/*
 * Declares the operations for querying catalog items, starting a purchase, streaming purchase
 * results and listing current purchases, with the single-type query delegating to the map-based
 * one. The companion's invoke returns ModernInAppBillingInteractor, and its extension functions
 * offer blocking variants that run the suspend calls under runBlocking with a timeout, for callers
 * outside coroutines.
 */
package com.jallevo.payments

import android.app.Activity
import android.content.Context
import android.os.RemoteException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import java.util.concurrent.TimeUnit

/**
 * An interactor that's used to facilitate in-app purchases for android Google Play devices.
 *
 * You should use this object to initiate a purchase and get continuous purchase updates through the
 *[purchaseUpdatesStream] flow.
 *
 * @see [startPurchase] [purchaseUpdatesStream]
 */
public interface InAppBillingInteractor {

    public suspend fun queryProductData(type: PurchaseType, productIdentifiers: List<ProductIdentifier>): Map<String, GooglePlayCatalogItem> {
        // Wraps the one type into a single-entry map so both overloads share one implementation.
        return queryProductData(mapOf(type to productIdentifiers))
    }

    public suspend fun queryProductData(typeToIdentifiersMap: Map<PurchaseType, List<ProductIdentifier>>): Map<String, GooglePlayCatalogItem>

    public suspend fun startPurchase(activity: Activity, product: GooglePlayCatalogItem, purchaseToBeReplaced: GooglePlayPurchase? = null, accountIdentifier: String? = null, profileIdentifier: String? = null)

    /**
     * Each emission pairs a result code with the purchases it concerns.
     */
    public val purchaseUpdatesStream: Flow<Pair<IABResult, List<PurchaseData>>>

    public suspend fun getPurchases(): List<PurchaseData>

    public companion object {
        public operator fun invoke(context: Context): InAppBillingInteractor {
            return ModernInAppBillingInteractor(context)
        }

        @Throws(RemoteException::class, InAppBillingException::class, InterruptedException::class)
        public fun InAppBillingInteractor.queryProductData(
                type: PurchaseType,
                productIdentifiers: List<ProductIdentifier>,
                connectTimeout: Long,
                timeUnit: TimeUnit
        ): Map<String, GooglePlayCatalogItem> {
            // Same single-entry map wrapping, then the timed blocking call below.
            return queryProductData(mapOf(type to productIdentifiers), connectTimeout, timeUnit)
        }

        @Throws(RemoteException::class, InAppBillingException::class, InterruptedException::class)
        public fun InAppBillingInteractor.queryProductData(
                typeToIdentifiersMap: Map<PurchaseType, List<ProductIdentifier>>,
                connectTimeout: Long,
                timeUnit: TimeUnit
        ): Map<String, GooglePlayCatalogItem> {
            // runBlocking blocks the calling thread until the query finishes; the timeout is
            // converted to milliseconds, e.g. 5 SECONDS becomes 5000, and withTimeout cancels the
            // query with TimeoutCancellationException if it takes longer.
            return runBlocking { withTimeout(timeUnit.toMillis(connectTimeout)) { queryProductData(typeToIdentifiersMap) } }
        }

        @Throws(RemoteException::class, InAppBillingException::class, InterruptedException::class)
        public fun InAppBillingInteractor.getPurchases(connectTimeout: Long, timeUnit: TimeUnit): List<PurchaseData> {
            // Same blocking and timeout handling as the query above.
            return runBlocking { withTimeout(timeUnit.toMillis(connectTimeout)) { getPurchases() } }
        }
    }
}
