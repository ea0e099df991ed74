/*
 * Lists promotion configurations read from the cards key; Keep stops code shrinking from stripping
 * the private constructor.
 */
package com.jallevo.payments

import androidx.annotation.Keep
import com.jallevo.networking.api.ApiResponse
import com.jallevo.networking.serialization.ParameterValue

internal class PromotionConfigurationsResponse @Keep private constructor(
    resultCode: Long,
    error: String?,
    @ParameterValue("cards") val promotionConfigurations: List<PromotionConfiguration>
) : ApiResponse(resultCode, error)
