/*
 * Default sizing for an OTP text field: six elements, a minimum spacing, and horizontal padding
 * for each element.
 */
package com.jallevo

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object OTPTextFieldDefaults {
    const val DefaultElementCount: Int = 6
    val DefaultMinSpacing = 4.dp

    /**
     * Pads only start and end, 8.dp each unless overridden.
     */
    fun defaultElementPadding(
        start: Dp = 8.dp,
        end: Dp = 8.dp,
    ): Modifier = Modifier.padding(start = start, end = end)

}
