/*
 * Describes a promotion card's look read from named parameters: title, subtitle, icon and
 * background are required, while button and border default to null.
 */
package com.jallevo.payments

import com.jallevo.networking.serialization.ParameterValue

data class PromotionCardConfiguration internal constructor(
    @ParameterValue("title") val title: Label,
    @ParameterValue("subtitle") val subtitle: Label,
    @ParameterValue("icon") val icon: Icon,
    @ParameterValue("background") val background: Background,
    @ParameterValue("button") val button: Button? = null,
    @ParameterValue("border") val border: Border? = null
)
