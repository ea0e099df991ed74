/*
 * Holds a button's label and two colors; the label property carries the key text, not label.
 */
package com.jallevo.payments

import com.jallevo.networking.serialization.ParameterValue

data class Button(
    @ParameterValue("text")
    val label: String,
    @ParameterValue("text_color")
    val textColor: Color,
    @ParameterValue("background_color")
    val backgroundColor: Color,
)
