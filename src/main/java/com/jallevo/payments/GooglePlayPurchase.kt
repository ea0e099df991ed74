/*
 * Holds one purchase reported by the server: its product id, its payment token and a server state
 * limited to the companion constants.
 */
package com.jallevo.payments

import androidx.annotation.IntDef
import java.io.Serializable

public data class GooglePlayPurchase(
    public val productId: String,
    @GooglePlayPurchase.ServerState
    public val serverState: Int,
    public val paymentToken: String
) : Serializable {

    public fun equals(purchaseData: PurchaseData): Boolean {
        return productId == purchaseData.orderId &&
                paymentToken == purchaseData.paymentToken
    }

    /**
     * Source-retained, so the check on serverState is for lint only and does not exist at runtime.
     */
    @IntDef(STATE_PURCHASED, STATE_PENDING, STATE_CANCELLED)
    @Retention(AnnotationRetention.SOURCE)
    public annotation class ServerState

    public companion object {
        public const val STATE_PENDING: Int = 0

        public const val STATE_PURCHASED: Int = 1

        public const val STATE_CANCELLED: Int = 2
    }
}
