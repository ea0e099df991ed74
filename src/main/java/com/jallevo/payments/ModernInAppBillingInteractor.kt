/*
 * Wraps the Play Billing client behind suspend calls and a purchase-update stream, connecting it
 * only while something needs it. Every public call and every collector of purchaseUpdatesStream
 * goes through refCount, which raises a shared usage counter, waits for the shared client state to
 * become loaded or failed, runs its action, and lowers the counter again. A coroutine started in
 * init watches the counter: a rise from zero starts a connection, and a drop to zero cancels any
 * setup still running or schedules the connection's end after a grace period. Purchase results
 * from the client's listener are pushed into a shared flow that the stream relays.
 */
package com.jallevo.payments

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingFlowParams.SubscriptionUpdateParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails.PricingPhase
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryProductDetailsParams.Product
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchasesAsync
import com.jallevo.utils.State
import com.jallevo.utils.invokeOnCompletion
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.runningReduce
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

/**
 * Ties the client connection's lifetime to a usage count instead of connecting once for the whole
 * object.
 */
class ModernInAppBillingInteractor(
    private val context: Context,
) : InAppBillingInteractor {

    /**
     * SupervisorJob keeps one failed child coroutine, such as a delayed cleanup or a setup, from
     * cancelling the watcher started in init.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    // Never completes
    private val purchaseUpdatesFlow = MutableSharedFlow<Pair<IABResult, List<PurchaseData>>>()

    private fun PurchasesUpdatedListener.scoped(scope: CoroutineScope): PurchasesUpdatedListener =
        PurchasesUpdatedListener { billingResult, purchases ->
            if (scope.isActive) {
                onPurchasesUpdated(billingResult, purchases)
            }
        }

    /**
     * Shared connection state; refCount callers suspend on it until it becomes Loaded or Error.
     */
    private val _billingClient: MutableStateFlow<State<BillingClient>> =
        MutableStateFlow(State.None())
    /**
     * Number of refCount calls and stream collectors currently active; its changes between zero
     * and non-zero drive connect and release.
     */
    private val billingClientUsageCounter = MutableStateFlow(0)
    private val purchaseUpdateListener = PurchasesUpdatedListener { billingResult, purchases ->
        val mappedPurchases = purchases?.map { it.toPurchaseData() } ?: emptyList()
        val iabResult = billingResult.toIABResult()
        val purchaseEvent = iabResult to mappedPurchases
        // With no buffer, tryEmit fails whenever a collector is present, so the event goes to a
        // coroutine that suspends until collectors take it; with no collectors, the event is
        // discarded.
        if (!purchaseUpdatesFlow.tryEmit(purchaseEvent)) {
            scope.launch {
                purchaseUpdatesFlow.emit(purchaseEvent)
            }
        }
    }

    override val purchaseUpdatesStream: Flow<Pair<IABResult, List<PurchaseData>>> = flow<Pair<IABResult, List<PurchaseData>>> {
        // Holding a reference for the whole collection keeps the client, and so its listener,
        // connected while anyone listens.
        refCount {
            purchaseUpdatesFlow.collect {
                this@flow.emit(it)
            }
        }
    }

    // Keeps a ready client connected for a grace period before ending its connection.
    private fun cleanupInstance(instance: BillingClient) : Job? {
        return if (instance.isReady) {
            scope.launch {
                delay(BILLING_CONNECTION_TIMEOUT_MS)
                instance.endConnection()
                // Clears the state only if it still holds this instance, so a different client
                // stored during the delay is left in place.
                _billingClient.update { if (it.value == instance) State.None() else it }
            }
        } else {
            // A client that never became ready is dropped at once; returning null leaves nothing
            // for a later first user to cancel.
            _billingClient.value = State.None()
            null
        }
    }

    init {
        // Once the scope completes, release the client and fail any pending users of it.
        scope.invokeOnCompletion { _ ->
            _billingClient.value.value?.endConnection()
            _billingClient.value = State.Error(CancellationException())
        }

        // Read and written only inside the reducer below, which handles one counter value at a
        // time.
        var clientCleanupJob: Job? = null
        var clientSetupJob: Job? = null
        scope.launch {
            // Connects a client when the first user appears and releases it after the last one leaves.
            billingClientUsageCounter.runningReduce { previous, current ->
                when {
                    previous > 0 && current == 0 -> {
                        // Cancelling the setup makes its ensureActive throw, so a connection that
                        // finishes late is never published.
                        clientSetupJob?.cancel()
                        val client = _billingClient.value.value
                        if (client != null) {
                            clientCleanupJob = cleanupInstance(client)
                        } else {
                            // With no client held, the state returns to None, so the next first
                            // user starts a fresh setup rather than waiting on this one.
                            _billingClient.value = State.None()
                        }
                    }

                    previous == 0 && current > 0 -> {
                        // Example: the last user leaves, scheduling endConnection in 30 s; a call
                        // 10 s later raises the count to 1 and cancels that job, and since the
                        // state is still Loaded, the same client is reused without a new setup.
                        clientCleanupJob?.cancel()
                        // Setup runs only from None; a Loaded or Error state is kept as it is.
                        if (_billingClient.value is State.None) {
                            // Loading keeps refCount callers waiting, because they return only on
                            // Loaded or Error.
                            _billingClient.value = State.Loading()
                            clientSetupJob = launch {
                                val client = BillingClient.newBuilder(context)
                                    .setListener(purchaseUpdateListener)
                                    .enablePendingPurchases()
                                    .build()
                                val result = client.setup()
                                _billingClient.update {
                                    ensureActive()
                                    // A state that already holds a client is kept, so this setup's
                                    // result does not replace it.
                                    if (it.value != null) return@update it
                                    if (result.isSuccessful()) {
                                        State.Loaded(client)
                                    } else {
                                        State.Error(
                                            InAppBillingException(
                                                result.toIABResult(),
                                                result.debugMessage
                                            )
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
                // Returning the new value makes each step compare against the latest count;
                // collect() keeps the watcher running for the scope's lifetime.
                current
            }.collect()
        }
    }

    /**
     * Turns startConnection's callback into a suspend call that returns the first setup result.
     */
    private suspend fun BillingClient.setup(): BillingResult =
        suspendCancellableCoroutine { continuation ->
            continuation.invokeOnCancellation {
                // Ends the half-open connection when the waiting coroutine is cancelled with a
                // cause.
                if (it != null) {
                    endConnection()
                }
            }
            startConnection(object : BillingClientStateListener {
                // Disconnects after setup are not handled here.
                override fun onBillingServiceDisconnected() {}

                override fun onBillingSetupFinished(result: BillingResult) {
                    // Only the first setup callback resumes; any later call is ignored.
                    if (!continuation.isCompleted) {
                        // If the continuation is cancelled while the result is being delivered,
                        // the connection is ended rather than leaked.
                        continuation.resume(result) { endConnection() }
                    }
                }
            })
        }

    /**
     * Counts the caller in before waiting, so the watcher in init starts a connection if this is
     * the first user, and the finally block counts it out even when the wait, the action or the
     * setup fails.
     */
    private suspend inline fun <R> refCount(action: suspend BillingClient.() -> R): R {
        try {
            billingClientUsageCounter.update { it + 1 }
            val result =
                _billingClient.first { it is State.Loaded || it is State.Error }
            if (result is State.Error) {
                // A failed setup fails every caller waiting at that moment with the stored error.
                throw result.error
            }

            // A Loaded state is built at 130 with the connected client.
            return action(result.value!!)
        } finally {
            billingClientUsageCounter.update { it - 1 }
        }
    }

    override suspend fun getPurchases(): List<PurchaseData> {
        return refCount {
            // One query per purchase type in turn; the first non-OK result throws, and purchases
            // gathered so far are discarded.
            PurchaseType.entries.flatMap {
                val queryPurchaseParams =
                    QueryPurchasesParams.newBuilder().setProductType(it.rawType()).build()
                val purchasesResult = queryPurchasesAsync(queryPurchaseParams)
                purchasesResult.billingResult.throwIfError()
                purchasesResult.purchasesList.map { purchase ->
                    purchase.toPurchaseData()
                }
            }
        }
    }

    override suspend fun queryProductData(typeToIdentifiersMap: Map<PurchaseType, List<ProductIdentifier>>): Map<String, GooglePlayCatalogItem> {
        return refCount {
            // Each map entry becomes one details query; after all queries, associateBy keeps the
            // last item for a repeated productId.
            typeToIdentifiersMap.flatMap { (type, identifiers) ->
                val lookupList: List<Product> = identifiers.map { (id) ->
                    Product.newBuilder().setProductId(id).setProductType(type.rawType()).build()
                }
                val listParams =
                    QueryProductDetailsParams.newBuilder().setProductList(lookupList).build()
                val productDetailsResult = queryProductDetails(listParams)
                productDetailsResult.billingResult.throwIfError()

                productDetailsResult.productDetailsList!!
                    .mapNotNull { detail ->
                        val identifier : ProductIdentifier? = identifiers.find { it.productId == detail.productId }
                        // Details for ids that were not requested are skipped.
                        if(identifier == null) return@mapNotNull null

                        val productId = detail.productId
                        val productType = detail.productType
                        val title = detail.title
                        val productName = detail.name
                        val description = detail.description
                        val subscriptionOfferDetails = detail.subscriptionOfferDetails

                        if(subscriptionOfferDetails == null) {
                            // A product without subscription offers is priced from its one-time
                            // offer, or dropped if it has none.
                            val purchaseDetails = detail.oneTimePurchaseOfferDetails ?: return@mapNotNull null
                            GooglePlayCatalogItem(
                                PurchaseType.from(productType),
                                productId,
                                null,
                                title,
                                productName,
                                description,
                                Price(
                                    purchaseDetails.formattedPrice,
                                    purchaseDetails.priceAmountMicros,
                                    purchaseDetails.priceCurrencyCode
                                ),
                                identifier.isTrial,
                                detail
                            )
                        } else {
                            // Takes the first offer that qualifies. For a trial identifier, an
                            // offer qualifies only if one of its pricing phases costs 0 micros:
                            // phases [0, 4990000] are accepted, while [4990000] alone is skipped.
                            // A non-trial identifier takes the first offer as it is.
                            subscriptionOfferDetails
                                .firstNotNullOfOrNull subscriptionLoop@{ offerDetails ->
                                    val pricingPhases = offerDetails.pricingPhases.pricingPhaseList
                                    if (identifier.isTrial && !pricingPhases.isTrial()) {
                                        return@subscriptionLoop null
                                    }
                                    // The price comes from the first phase, so a trial offer whose
                                    // first phase is the free one yields a Price of 0 micros.
                                    val pricingPhase = pricingPhases[0]
                                    GooglePlayCatalogItem(
                                        PurchaseType.from(productType),
                                        productId,
                                        offerDetails.offerToken,
                                        title,
                                        productName,
                                        description,
                                        Price(
                                            pricingPhase.formattedPrice,
                                            pricingPhase.priceAmountMicros,
                                            pricingPhase.priceCurrencyCode
                                        ),
                                        identifier.isTrial,
                                        detail
                                    )
                                }
                        }
                    }
            }.associateBy { it.productId }
        }
    }

    /**
     * Returns as soon as the billing screen is launched; the outcome of the purchase later arrives
     * on purchaseUpdatesStream through the client's listener.
     */
    override suspend fun startPurchase(
        activity: Activity,
        product: GooglePlayCatalogItem,
        purchaseToBeReplaced: GooglePlayPurchase?,
        accountIdentifier: String?,
        profileIdentifier: String?,
    ) {
        return refCount {
            // Launching the billing flow is done on the main thread here.
            withContext(Dispatchers.Main) {
                val productDetailsParamsList = listOf(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                        .apply {
                            setProductDetails(product.productDetails)
                            // Only subscription items carry an offer token; one-time items are
                            // built with null at 221.
                            product.offerToken?.let {
                                setOfferToken(it)
                            }
                        }
                        .build()
                )
                val billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productDetailsParamsList)
                // Account and profile identifiers are attached only when given.
                accountIdentifier?.let {
                    billingFlowParams.setObfuscatedAccountId(it)
                }
                profileIdentifier?.let {
                    billingFlowParams.setObfuscatedProfileId(it)
                }
                // Replacing an existing purchase passes its token with time-proration replacement.
                if (purchaseToBeReplaced != null) {
                    val oldPurchaseToken: String = purchaseToBeReplaced.paymentToken
                    billingFlowParams.setSubscriptionUpdateParams(
                        SubscriptionUpdateParams.newBuilder()
                            .setOldPurchaseToken(oldPurchaseToken)
                            .setSubscriptionReplacementMode(SubscriptionUpdateParams.ReplacementMode.WITH_TIME_PRORATION)
                            .build()
                    )
                }

                val billingResult = launchBillingFlow(activity, billingFlowParams.build())
                // A non-OK launch result is thrown as InAppBillingException; success only means
                // the flow was shown.
                billingResult.throwIfError()
            }
        }
    }

    /**
     * An offer counts as a trial if any of its phases is free, not only the first one.
     */
    private fun List<PricingPhase>.isTrial() = any { it.priceAmountMicros == 0L }

    companion object {

        private fun BillingResult.isSuccessful(): Boolean {
            // Only OK counts as success; every other response code is treated as an error.
            return responseCode == BillingClient.BillingResponseCode.OK
        }

        private fun BillingResult.throwIfError() {
            if (!isSuccessful()) {
                throw InAppBillingException(
                    toIABResult(),
                    debugMessage
                )
            }
        }

        private fun BillingResult.toIABResult(): IABResult {
            // Maps the raw response code through IABResult.fromInteger.
            return IABResult.fromInteger(responseCode)
        }

        private fun Purchase.toPurchaseData(): PurchaseData {
            // Keeps only the first product id of the purchase.
            return PurchaseData(
                isAutoRenewing,
                orderId,
                packageName,
                products.first(),
                purchaseTime,
                purchaseToken,
                purchaseState,
                developerPayload,
                accountIdentifiers?.obfuscatedAccountId,
                accountIdentifiers?.obfuscatedProfileId,
            )
        }

        /**
         * Grace period used by cleanupInstance before it ends an unused connection.
         */
        private const val BILLING_CONNECTION_TIMEOUT_MS = 30_000L
    }
}
