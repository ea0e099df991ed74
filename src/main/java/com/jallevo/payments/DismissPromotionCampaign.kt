/*
 * Asks the payments API to dismiss a promotion, optionally naming its label and whether to dismiss
 * after purchase, and throws on an unsuccessful response.
 */
package com.jallevo.payments

import com.jallevo.networking.api.ApiResponse
import com.jallevo.networking.await
import com.jallevo.networking.throwIfUnsuccessful

internal suspend fun DefaultGoogleProductsManager.dismissPromotionCampaign(promotionId: String, promotionLabel: String?, dismissAfterPurchase: Boolean): ApiResponse {
    val call = paymentsApi.dismissPromotion(promotionId, promotionLabel, dismissAfterPurchase)
    return call.await().throwIfUnsuccessful()
}
