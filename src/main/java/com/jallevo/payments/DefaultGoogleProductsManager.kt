/*
 * Coordinates Google Play billing with the payments backend. It builds product lists by joining
 * backend product data with store catalog details and with purchases already submitted to the
 * backend, starts store purchases, and submits store purchases to the backend. Loading calls run
 * on Dispatchers.IO inside coroutineScope. purchaseProduct and the public syncPurchasedProducts
 * share purchaseSyncMutex; inside the lock they call the private sync overload, because Mutex is
 * not reentrant and locking it again would suspend forever. Purchases carry a SHA-256 hash of the
 * account id, and only purchases with the current account's hash are submitted.
 */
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
import android.app.Activity
import android.content.Context
import androidx.work.WorkManager
import com.jallevo.account.AccountEntry
import com.jallevo.constants.ErrorCodes
import com.jallevo.networking.api.ApiException
import com.jallevo.payments.PaymentsSyncWorker.Companion.enqueuePaymentsSyncWorker
import com.jallevo.tracking.EventsLogger
import com.jallevo.utils.PCloudIOUtils
import java.time.Duration
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okio.Buffer
import okio.HashingSink
import okio.buffer

internal class DefaultGoogleProductsManager(
    private val context: Context,
    private val accountEntry: AccountEntry,
    internal val paymentsApi: PaymentsApi,
    private val billingInteractor: InAppBillingInteractor
) : GooglePlayProductsManager {

    /**
     * Convenience constructor that builds its own InAppBillingInteractor from the given context.
     */
    constructor(context: Context, accountEntry: AccountEntry, paymentsApi: PaymentsApi) :
        this(context, accountEntry, paymentsApi, InAppBillingInteractor(context))

    /**
     * Ensures that only one purchase or purchase sync with the backend runs at a time.
     */
    private val purchaseSyncMutex = Mutex()

    override suspend fun dismissPromotionCampaign(
        promotionId: String,
        promotionLabel: String,
        dismissAfterPurchase: Boolean,
    ) {
        coroutineScope {
            withContext(Dispatchers.IO) {
                // The awaited result is discarded; only a thrown failure reaches the caller.
                val result = paymentsApi.dismissPromotion(promotionId, promotionLabel, dismissAfterPurchase)
                result.await()
            }
        }
    }

    override suspend fun getAllProducts(types: Set<ProductType>?): List<GooglePlayBillingProduct> = coroutineScope {
        // Syncing first takes purchaseSyncMutex and submits pending store purchases. The
        // submitted-payments list that collectAllProducts then reads includes them. Product
        // loading itself runs outside the lock.
        syncPurchasedProducts()
        collectAllProducts(types)
    }

    private suspend fun collectAllProducts(types: Set<ProductType>? = null): List<GooglePlayBillingProduct> {
        return coroutineScope {
            val productData = withContext(Dispatchers.IO) { loadProductData(targetProductsTypes = types) }
            transformProductDataToGooglePlayBillingProduct(productData)
        }
    }

    override suspend fun getPromotionCardConfigurations(language: String?): List<PromotionCampaignConfiguration> {
        return coroutineScope {
            val promotionConfigurations = withContext(Dispatchers.IO) { loadConfigurationsMap(language) }
            // Products with no store catalog details are dropped by the transform, so their
            // promotions never appear in the result.
            val products = transformProductDataToGooglePlayBillingProduct(promotionConfigurations.keys)

            val promotions = mutableListOf<PromotionCampaignConfiguration>()

            for (product in products) {
                promotionConfigurations[product.product]?.forEach {
                    val updatedPromotion = (
                        PromotionCampaignConfiguration(
                            it.promotionId.toString(),
                            it.promotionLabel,
                            product,
                            it.startTime,
                            it.endTime,
                            it.promotionScreenConfiguration,
                            it.promotionCardConfiguration
                        )
                    ).fillPlaceholders()
                    promotions.add(updatedPromotion)
                }
            }

            // sortedBy is stable, so promotions with equal start times keep their product and list
            // order.
            promotions.sortedBy { it.startTime }
        }
    }

    override suspend fun getPromotionScreenConfiguration(promotionId: String, language: String?): PromotionCampaignConfiguration? {
        return coroutineScope {
            withContext(Dispatchers.IO) { loadPromotionScreenConfiguration(promotionId, language) }
        }
    }

    override suspend fun purchaseProduct(context: Activity, product: GooglePlayBillingProduct): GooglePlayPurchase {
        return coroutineScope {
            purchaseSyncMutex.withLock {
                // The cast is checked before any network work, so a product without catalog
                // details fails fast.
                val skuDetails = (product.billingData as? GooglePlayCatalogItem) ?: throw IllegalArgumentException("")

                // The catalog is reloaded so the purchase type and availability reflect the
                // store's current state, not the possibly stale product passed in.
                val allProducts = collectAllProducts()
                val refreshedProduct = allProducts.firstOrNull { it.billingData.productId == product.billingData.productId }
                    ?: throw InAppBillingException(IABResult.ITEM_UNAVAILABLE)

                // Start listening for purchase updates before the purchase has started.
                val purchaseResult = async { waitForPurchaseEvent(product, context.packageName) }

                val encodedAccountId = encodeAccountId(accountEntry.id())
                // Example: location id 1 and account id 42 give "1-42".
                val obfuscatedProfileId =
                    "${accountEntry.location().id}-${accountEntry.id()}"
                when (refreshedProduct.billingData.purchaseType) {
                    PurchaseType.SUBSCRIPTION -> {
                        // Looks for another purchased product of the same type that is neither
                        // lifetime nor UNKNOWN. Its purchaseData is passed to startPurchase as the
                        // existing purchase; null when none is found.
                        val currentActiveSubscription = allProducts.firstOrNull {
                            product != it &&
                                product.product.type == it.product.type &&
                                it.product.purchased &&
                                it.product.billingType != BillingType.LIFETIME &&
                                it.product.type != ProductType.UNKNOWN
                        }

                        billingInteractor.startPurchase(
                            context,
                            skuDetails,
                            currentActiveSubscription?.purchaseData,
                            encodedAccountId,
                            obfuscatedProfileId
                        )
                    }
                    PurchaseType.IN_APP_ITEM -> {
                        billingInteractor.startPurchase(
                            context,
                            skuDetails,
                            null,
                            encodedAccountId,
                            obfuscatedProfileId
                        )
                    }
                }

                // The private overload is used because this coroutine already holds
                // purchaseSyncMutex. single throws unless exactly one synced purchase has this
                // token, for example when the purchase belongs to another account and is filtered
                // out.
                val purchase = purchaseResult.await()

                // Send and sync the purchase with the backend.
                syncPurchasedProducts(listOf(purchase)).single { purchase.paymentToken == it.paymentToken }
            }
        }
    }

    override suspend fun syncPurchasedProducts(): Collection<GooglePlayPurchase> {
        return purchaseSyncMutex.withLock {
            val purchases = billingInteractor.getPurchases()
                .filter {
                    // Only purchases whose purchaseState equals 2 are submitted. An empty list
                    // still triggers the backend fetch below and yields an empty set.
                    it.purchaseState == 2
                }

            syncPurchasedProducts(purchases)
        }
    }

    /**
     * Submits the targets in parallel and then returns the backend's submitted purchases whose
     * tokens match the targets. On failure it schedules a retry worker or logs the error, then
     * rethrows.
     */
    private suspend fun syncPurchasedProducts(targets: Collection<PurchaseData>): Set<GooglePlayPurchase> {
        return coroutineScope {
            val encodedAccountId = encodeAccountId(accountEntry.id())
            try {
                // The flow only wraps the filtered targets; each submission runs in its own async
                // child, and awaitAll fails as soon as any one fails.
                targets.asFlow()
                    .filter { it.accountIdentifier == encodedAccountId }
                    .map { purchase ->
                        async { paymentsApi.submitGooglePlayPayment(purchase.productId, purchase.paymentToken, purchase.orderId, true).await().throwIfUnsuccessful() }
                    }
                    .toList()
                    .awaitAll()
            } catch (e: CancellationException) {
                // CancellationException is an Exception, so without this branch a cancellation
                // would be logged or retried as a failure.
                throw e
            } catch (e: Exception) {
                when {
                    PCloudIOUtils.isNetworkError(e) -> {
                        // Network errors schedule the sync worker with no delay.
                        val workManager = WorkManager.getInstance(context)
                        workManager.enqueuePaymentsSyncWorker(accountEntry)
                    }
                    e is ApiException && e.errorCode in ErrorCodes.INTERNAL_ERROR_CODES -> {
                        val workManager = WorkManager.getInstance(context)
                        // Internal backend error codes retry through the worker after a two-minute
                        // delay.
                        val startDelay = Duration.ofMinutes(2)
                        workManager.enqueuePaymentsSyncWorker(accountEntry, startDelay)
                    }
                    e is ApiException && e.errorCode == 1000 -> {
                        // Error code 1000 is rethrown without being logged.
                    }
                    else -> {
                        EventsLogger.getDefault()
                            .logException(e)
                    }
                }
                throw e
            }

            // Tokens are the join key. A purchase listed by the backend but absent from the
            // targets is left out.
            val targetsTokens = targets.associateBy { it.paymentToken }

            val purchases = mutableSetOf<GooglePlayPurchase>()

            val remotePurchaseReceipts =
                paymentsApi.getSubmittedGooglePlayPayments().await().throwIfUnsuccessful()
            remotePurchaseReceipts.purchases.forEach {
                if (targetsTokens.containsKey(it.paymentToken)) {
                    purchases.add(it)
                }
            }
            purchases
        }
    }

    private suspend fun waitForPurchaseEvent(
        product: GooglePlayBillingProduct,
        packageName: String,
    ): PurchaseData = billingInteractor.purchaseUpdatesStream.transform { (_, purchases) ->
        purchases.firstOrNull {
            it.packageName == packageName && it.productId == product.billingData.productId
        }?.let { emit(it) }
    }.firstOrNull() ?: throw InAppBillingException(IABResult.GENERAL_ERROR)

    internal suspend fun transformProductDataToGooglePlayBillingProduct(
            products: Iterable<GooglePlayProduct>
    ): List<GooglePlayBillingProduct> {

        // Backend purchases and store catalog details are fetched concurrently; each product in
        // the flow awaits both.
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

    /**
     * Emits one GooglePlayBillingProduct per product that has catalog details, keeping input
     * order. The purchase is matched by productId and may be null.
     */
    private fun Flow<GooglePlayProduct>.productsTransform(submittedPurchases: Deferred<Map<String, GooglePlayPurchase>>,
                                                          inAppProducts: Deferred<Map<String, GooglePlayCatalogItem>>
    ): Flow<GooglePlayBillingProduct> = transform { product ->
        val productDetails = inAppProducts.await()[product.productId]
        val purchaseDetails = submittedPurchases.await()[product.productId]
        if (productDetails != null) {
            emit(GooglePlayBillingProduct(productDetails, product, purchaseDetails))
        }
    }

    private suspend fun fetchPurchases(): Map<String, GooglePlayPurchase> {
        // associateBy keeps the last purchase per productId when the backend lists several.
        return paymentsApi.getSubmittedGooglePlayPayments().await().throwIfUnsuccessful().purchases.associateBy { it.productId }
    }

    private suspend inline fun fetchProductDetails(products: Iterable<GooglePlayProduct>): Map<String, GooglePlayCatalogItem> {
        // LinkedHashMap keeps purchase types in first-seen order. Example: a monthly trial and a
        // lifetime product give SUBSCRIPTION to [(id, true)] and IN_APP_ITEM to [(id, false)].
        val productsToQuery = LinkedHashMap<PurchaseType, MutableList<ProductIdentifier>>()
        products.forEach {
            // The when is used as an expression, so it must cover every BillingType; a new value
            // will not compile until it is mapped here.
            val purchaseType = when (it.billingType) {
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
                throw InAppBillingException(result, result.details)
            } else {
                val purchase = purchases.firstOrNull {
                    it.productId == product.billingData.productId && it.packageName == packageName
                }
                emit(purchase)
            }
        }
    }

    companion object {
        /**
         * Hashes the id as 8 big-endian bytes and returns 64 lowercase hex characters. For
         * example, id 1 hashes the bytes 00 00 00 00 00 00 00 01.
         */
        private fun encodeAccountId(userId: Long): String {
            return HashingSink.sha256(Buffer())
                .use { hashingSink ->
                    val sink = hashingSink.buffer()
                    sink.writeLong(userId)
                    // Flushing pushes the buffered bytes into the hashing sink; without it, hash
                    // would cover no bytes.
                    sink.flush()
                    hashingSink.hash.hex()
                }
        }
    }
}
