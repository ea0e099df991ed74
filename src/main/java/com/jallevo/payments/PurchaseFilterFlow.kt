/*
 * Filters an upstream flow of purchases down to those belonging to the current account. A purchase
 * passes if its account identifier equals the hashed id. Otherwise it needs a developer payload
 * whose parsed user id equals the manager's account id, and one without a payload is dropped.
 */
package com.jallevo.payments

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.json.JSONException

private class PurchaseFilterFlow(
    private val upstream: Flow<PurchaseData>,
    private val hashedAccountId: String,
    private val manager: DefaultGoogleProductsManager
) : Flow<PurchaseData> {

    override suspend fun collect(collector: FlowCollector<PurchaseData>) {
        upstream.collect { purchaseData ->
            if (hashedAccountId != purchaseData.accountIdentifier) {
                val payload = purchaseData.developerPayload ?: return@collect

                // Malformed payload JSON is swallowed here instead of failing the collection, and
                // the comparison below then sees a null userId.
                val purchasePayload: PurchasePayload? = try {
                    PurchasePayload.fromJson(payload)
                } catch (e: JSONException) {
                    null
                }

                val purchasedByMe: Boolean = purchasePayload?.userId == manager.accountEntry.id()
                if (!purchasedByMe) return@collect
            }

            collector.emit(purchaseData)
        }
    }
}
