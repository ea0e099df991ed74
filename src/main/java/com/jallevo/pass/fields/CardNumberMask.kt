package com.jallevo.pass.fields

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

/**
 * Shows a card number in groups of four digits: "1234567812345678" as "1234 5678 1234 5678".
 */
internal class CardNumberMask : VisualTransformation {

    override fun filter(text: AnnotatedString): TransformedText {
        val original = text.text
        val masked = original.chunked(4).joinToString(" ")
        return TransformedText(AnnotatedString(masked), object : OffsetMapping {
            // A space stands after each full group that has more text after it.
            override fun originalToTransformed(offset: Int): Int =
                if (offset <= 0) 0 else offset + (offset - 1) / 4

            override fun transformedToOriginal(offset: Int): Int =
                (offset - offset / 5).coerceIn(0, original.length)
        })
    }
}
