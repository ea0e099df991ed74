/*
 * Holds one gradient type per theme, keyed "light" and "dark" when serialized.
 */
package com.jallevo.payments

import com.jallevo.networking.serialization.ParameterValue

data class Orientation(
    @ParameterValue("light")
    val lightTheme: GradientType,
    @ParameterValue("dark")
    val darkTheme: GradientType
)
