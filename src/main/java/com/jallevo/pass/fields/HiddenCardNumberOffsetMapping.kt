/*
 * Maps cursor offsets for the masked card number; forward calls store the offset, which later
 * reverse calls return.
 */
package com.jallevo.pass.fields

import androidx.compose.ui.text.input.OffsetMapping

/**
 * An offset mapping for card numbers.
 */
internal class HiddenCardNumberOffsetMapping() : OffsetMapping {
    var originalOffset = -1

    override fun originalToTransformed(offset: Int): Int {
        originalOffset = offset
        // Past 4, offsets land at 8, the length of "*** " plus four digits.
        return when {
            offset <= 4 -> offset
            else -> 8
        }
    }

    override fun transformedToOriginal(offset: Int): Int {
        return if (originalOffset >= 0) {
            originalOffset
        } else {
            offset
        }
    }
}
