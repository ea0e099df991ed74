package com.jallevo.payments

import android.app.Activity
import com.android.billingclient.api.ProductDetails
import com.jallevo.account.AccountEntry
import com.jallevo.networking.api.ApiComposer
import com.jallevo.pass.PCloudSession
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module

/**
 * Stand-in for the Play store behind InAppBillingInteractor (no store here): it knows a
 * price for every product asked about, and a purchase ends unpaid unless the test itself calls
 * [payNextPurchase]: as Play's billing answers where purchases cannot be made (BILLING_UNAVAILABLE). [storePurchases] are what the store reports as owned.
 * [install] puts it into every session's products manager, where the program would ask Play; the start
 * (AppDriver) and the payments tests install it.
 */
class PlayStoreStandIn : InAppBillingInteractor {
    private val results = Channel<Pair<IABResult, List<PurchaseData>>>(Channel.UNLIMITED)
    private var payNext = false
    val storePurchases = mutableListOf<PurchaseData>()

    fun payNextPurchase() { payNext = true }

    fun install() = loadKoinModules(module {
        scope<PCloudSession> {
            scoped<GooglePlayProductsManager> {
                DefaultGoogleProductsManager(get(), get<AccountEntry>(), get<ApiComposer>().compose(PaymentsApi::class.java), this@PlayStoreStandIn)
            }
        }
    })

    override suspend fun queryProductData(typeToIdentifiersMap: Map<PurchaseType, List<ProductIdentifier>>): Map<String, GooglePlayCatalogItem> =
        typeToIdentifiersMap.flatMap { (type, ids) -> ids.map { id -> catalogItem(type, id.productId) } }.associateBy { it.productId }

    override suspend fun startPurchase(activity: Activity, product: GooglePlayCatalogItem, purchaseToBeReplaced: GooglePlayPurchase?, accountIdentifier: String?, profileIdentifier: String?) {
        if (payNext) {
            payNext = false
            val purchase = PurchaseData(true, "GPA.0001", activity.packageName, product.productId, System.currentTimeMillis(),
                "token-${product.productId}", 1, null, accountIdentifier, profileIdentifier)
            storePurchases += purchase
            results.send(IABResult.OK to listOf(purchase))
        } else {
            results.send(IABResult.BILLING_UNAVAILABLE to emptyList())
        }
    }

    /** One update per purchase flow started. */
    override val purchaseUpdatesStream: Flow<Pair<IABResult, List<PurchaseData>>> = flow { emit(results.receive()) }

    override suspend fun getPurchases(): List<PurchaseData> = storePurchases.toList()

    private fun catalogItem(type: PurchaseType, productId: String): GooglePlayCatalogItem {
        val json = """{"productId":"$productId","type":"${type.rawType()}","title":"$productId (Pass)","name":"$productId","description":"Premium","localizedIn":["en-US"],"skuDetailsToken":"t"}"""
        val details = ProductDetails::class.java.getDeclaredConstructor(String::class.java).apply { isAccessible = true }.newInstance(json)
        return GooglePlayCatalogItem(type, productId, "offer-$productId", productId, productId, "Premium", Price("€3.99", 3_990_000, "EUR"), false, details)
    }
}
