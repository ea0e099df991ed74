/*
 * Pairs an integer size with a Color, each under a ParameterValue key.
 */
package com.jallevo.payments

import com.jallevo.networking.serialization.ParameterValue

data class Border(
    @ParameterValue("size")
    val size: Int,
    @ParameterValue("color")
    val color: Color
)
