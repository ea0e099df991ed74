/*
 * Immutable record of one purchased item's identifiers, purchase time, payment token, state and
 * optional account and profile identifiers.
 */
package com.jallevo.payments

/** Purchased item's data.  */
data class PurchaseData(
        val autoRenewing: Boolean,
        val orderId: String?,
        val packageName: String,
        val productId: String,
        val purchaseTime: Long,
        val paymentToken: String,
        @State val purchaseState: Int,
        val developerPayload: String?,
        val accountIdentifier: String?,
        val profileIdentifier: String?
) {
    /**
     * Source retention only, so the annotation marks purchaseState for tools but is absent at
     * runtime and checks nothing.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class State {
        companion object {
            var UNSPECIFIED_STATE = 0
            var PURCHASED = 1
            var PENDING = 2
        }
    }
}
