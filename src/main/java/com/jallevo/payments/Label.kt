/*
 * Immutable pair of text and its color, each tagged with a serialized key.
 */
package com.jallevo.payments

import com.jallevo.networking.serialization.ParameterValue

public data class Label(

        @ParameterValue("text")
        val label: String,

        @ParameterValue("text_color")
        val textColor: com.jallevo.payments.Color

)
