/*
 * Masks a card number for display; the transformer's output replaces the text unless it is null,
 * and one offset mapping instance serves every filter call.
 */
package com.jallevo.pass.fields

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

/**
 * A card number mask visual transformation.
 */
internal class HiddenCardNumberMask(
    private val textTransformer: (String) -> String? = DefaultTextTransformer
) : VisualTransformation {
    private val hiddenCardNumberOffsetMapping = HiddenCardNumberOffsetMapping()

    override fun filter(text: AnnotatedString): TransformedText {
        val originalText = text.text
        val transformed = textTransformer.invoke(originalText)
        return TransformedText(
            AnnotatedString(transformed ?: originalText),
            hiddenCardNumberOffsetMapping
        )
    }

    companion object {
        private val DefaultTextTransformer: (String) -> String? = this::maskCardNumber

        private fun maskCardNumber(text: String): String? {
            val numberLength = 4
            // Text of four characters or fewer gives a start of zero or below, so null is returned
            // and the number shows unmasked; "1234567812345678" gives start 12 and "*** 5678".
            val lastFourDigitsStart = (text.length - numberLength).takeIf { it > 0 } ?: return null
            val lastFourDigits = text.substring(lastFourDigitsStart)
            return "*** $lastFourDigits"
        }
    }
}
