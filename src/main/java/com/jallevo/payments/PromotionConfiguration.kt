/*
 * Server-side shape of one promotion, with each field bound to its wire parameter name;
 * promotionId has a default of -1, and the card and end time default to null.
 */
package com.jallevo.payments

import com.jallevo.networking.serialization.ParameterValue
import java.util.Date

internal data class PromotionConfiguration(
    @ParameterValue("channelid") val promotionId: Int = -1,
    @ParameterValue("label") val promotionLabel: String,
    @ParameterValue("product") val product: GooglePlayProduct,
    @ParameterValue("promo_screen") val promotionScreenConfiguration: PromotionScreenConfiguration,
    @ParameterValue("home_screen_card") val promotionCardConfiguration: PromotionCardConfiguration? = null,
    @ParameterValue("stime") val startTime: Date,
    @ParameterValue("etime") val endTime: Date? = null
)
