package com.jallevo

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SelectableChipColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import java.util.WeakHashMap

/** A chip color role: which color of the Material 3 scheme a part of the chip takes. */
internal typealias ChipColorToken = ColorScheme.() -> Color

/** The roles and disabled alphas of Material 3's filter chip, which PassChipColors builds on. */
internal object ChipTokens {
    val Label: ChipColorToken = { onSurfaceVariant }
    val Icon: ChipColorToken = { primary }
    val TrailingIcon: ChipColorToken = { onSurfaceVariant }
    val DisabledLabel: ChipColorToken = { onSurface }
    const val DisabledLabelAlpha = 0.38f
    val DisabledIcon: ChipColorToken = { onSurface }
    const val DisabledIconAlpha = 0.38f
    val DisabledTrailingIcon: ChipColorToken = { onSurface }
    const val DisabledTrailingIconAlpha = 0.38f
    val SelectedContainer: ChipColorToken = { secondaryContainer }
    val DisabledSelectedContainer: ChipColorToken = { onSurface }
    const val DisabledSelectedContainerAlpha = 0.12f
    val SelectedLabel: ChipColorToken = { onSecondaryContainer }
    val SelectedIcon: ChipColorToken = { onSecondaryContainer }
    val SelectedTrailingIcon: ChipColorToken = { onSecondaryContainer }
}

/** The chip colors of one color scheme; the default chip colors built from it are cached on it. */
internal class ChipTheme(private val colorScheme: ColorScheme) {
    var cachedChipColors: SelectableChipColors? = null

    fun color(token: ChipColorToken): Color = colorScheme.token()

    val labelColor: Color get() = color(ChipTokens.Label)
    val onSurface: Color get() = colorScheme.onSurface
    val selectedContainerColor: Color get() = color(ChipTokens.SelectedContainer)
    val selectedLabelColor: Color get() = color(ChipTokens.SelectedLabel)
}

/** The chip theme of the current MaterialTheme's color scheme, one per scheme. */
internal object LocalChipTheme {
    private val themes = WeakHashMap<ColorScheme, ChipTheme>()

    val current: ChipTheme
        @Composable get() {
            val scheme = MaterialTheme.colorScheme
            return synchronized(themes) { themes.getOrPut(scheme) { ChipTheme(scheme) } }
        }
}
