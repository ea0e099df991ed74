/*
 * Response to a single promotion lookup, carrying whether the campaign is active and its
 * configuration beside the base result fields.
 */
package com.jallevo.payments

import com.jallevo.networking.api.ApiResponse
import com.jallevo.networking.serialization.ParameterValue

internal class PromotionConfigurationResponse(
    resultCode: Long,
    error: String?,
    @ParameterValue("isactive") val isCampaignActive: Boolean,
    @ParameterValue("promodata") val promotionConfiguration: PromotionConfiguration
) : ApiResponse(resultCode, error)
