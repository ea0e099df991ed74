/*
 * Declares suspending operations to list promotion cards, look up one campaign's screen by id, and
 * dismiss a campaign.
 */
package com.jallevo.payments

interface PromotionCampaignManager {

    suspend fun getPromotionCardConfigurations(language: String? = null): List<PromotionCampaignConfiguration>

    suspend fun getPromotionScreenConfiguration(promotionId: String, language: String? = null): PromotionCampaignConfiguration?

    suspend fun dismissPromotionCampaign(promotionId: String, promotionLabel: String, dismissAfterPurchase: Boolean)
}
