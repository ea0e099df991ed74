package com.jallevo.pass.fields

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

/**
 * Shows the digits of a card's expiration date with [separator] after the month: "1225" as
 * "12/25". The field itself holds the digits only.
 */
internal class ExpirationDateMask(private val separator: Char = '/') : VisualTransformation {

    override fun filter(text: AnnotatedString): TransformedText {
        val original = text.text
        val masked = if (original.length > 2) original.substring(0, 2) + separator + original.substring(2) else original
        return TransformedText(AnnotatedString(masked), object : OffsetMapping {
            override fun originalToTransformed(offset: Int): Int =
                if (offset > 2 && original.length > 2) offset + 1 else offset

            override fun transformedToOriginal(offset: Int): Int =
                (if (offset > 2) offset - 1 else offset).coerceIn(0, original.length)
        })
    }
}
