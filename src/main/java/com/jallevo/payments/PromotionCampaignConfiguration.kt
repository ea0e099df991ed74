/*
 * Holds one promotion campaign as callers see it: its product, active time window, and promotion
 * screen and optional card layouts.
 */
package com.jallevo.payments

import java.util.Date

data class PromotionCampaignConfiguration(
    val promotionId: String,
    val promotionLabel: String,
    val product: GooglePlayBillingProduct,
    val startTime: Date,
    val endTime: Date? = null,
    val promotionScreenConfiguration: PromotionScreenConfiguration,
    val promotionCardConfiguration: PromotionCardConfiguration? = null
)
