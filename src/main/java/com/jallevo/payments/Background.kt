/*
 * Groups a required color with an optional image and gradient, each under a ParameterValue key.
 */
package com.jallevo.payments

import com.jallevo.networking.serialization.ParameterValue

data class Background(
    @ParameterValue("color")
    val color: Color,
    @ParameterValue("image")
    val image: Image? = null,
    @ParameterValue("gradient")
    val gradient: Gradient? = null,
)
