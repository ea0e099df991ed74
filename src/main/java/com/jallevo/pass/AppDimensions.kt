package com.jallevo.pass

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The app's spacing steps.
 */
object AppDimensions {
    val margin = Margin

    object Margin {
        /** The 16dp gap the banners and screens keep around and between their parts. */
        val large: Dp = 16.dp
    }
}
