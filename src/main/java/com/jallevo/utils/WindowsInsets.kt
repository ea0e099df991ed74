/*
 * Composable inset helpers. One limits system-bar insets to the left and right sides. The other
 * reads the status bar's top inset in pixels and converts it to Dp with the current density.
 */
package com.jallevo.utils

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.systemBars
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp

@Composable
fun WindowInsets.Companion.horizontal() : WindowInsets {
    val baseInsets = WindowInsets.systemBars
    return baseInsets.only(WindowInsetsSides.Horizontal)
}

@Composable
fun WindowInsets.Companion.statusBarHeight(): Dp {
    val density = LocalDensity.current
    val statusBars = WindowInsets.statusBars
    // getTop yields pixels. toDp divides them by density, so 72 px at density 3.0 gives 24.dp.
    val statusBarHeight = with(density) { statusBars.getTop(density).toDp() }
    return statusBarHeight
}
