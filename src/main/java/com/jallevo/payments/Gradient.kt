/*
 * Describes a two-colour gradient, and each field is bound to the parameter named in its
 * annotation.
 */
package com.jallevo.payments

import com.jallevo.networking.serialization.ParameterValue

public data class Gradient(

    @ParameterValue("orientation")
    val orientation: Orientation,

    @ParameterValue("start")
    val startColor: Color,

    @ParameterValue("end")
    val endColor: Color
)
