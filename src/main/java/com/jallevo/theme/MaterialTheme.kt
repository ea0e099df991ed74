/*
 * Builds Material 3 light and dark color schemes from the Color.kt constants and wraps composable
 * content in a MaterialTheme that uses one of them. The theme function takes the dark scheme when
 * the system night-mode bit is set, unless a caller passes darkTheme explicitly.
 */
package com.jallevo.theme

import android.content.res.Configuration
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration

/**
 * Roles not listed here, such as tertiary, keep the darkColorScheme defaults.
 */
private val DarkPurpleColorPalette = darkColorScheme(
    primary = colorPrimaryDark,
    onPrimary = colorOnPrimaryDark,
    primaryContainer =colorPrimaryContainerDark,
    onPrimaryContainer = colorOnPrimaryContainerDark,
    secondary = colorSecondaryDark,
    onSecondary = colorOnSecondaryDark,
    secondaryContainer = colorSecondaryContainerDark,
    onSecondaryContainer = colorOnSecondaryContainerDark,
    surface = colorSurfaceDark,
    onSurface = colorOnSurfaceDark,
    onSurfaceVariant = colorOnSurfaceVariantDark,
    onError = colorOnErrorDark,
    error = colorErrorDark,
    errorContainer = colorErrorContainerDark,
    onErrorContainer = colorOnErrorContainerDark,
    background = colorBackgroundDark,
    onBackground = colorOnBackgroundDark,
    surfaceVariant = colorSurfaceVariantDark,
    outline = colorOutlineDark,
)

/**
 * Mirrors the dark scheme role for role with the light constants, and unlisted roles fall back to
 * lightColorScheme defaults.
 */
private val LightPurpleColorPalette = lightColorScheme(
    primary = colorPrimary,
    onPrimary = colorOnPrimary,
    primaryContainer = colorPrimaryContainer,
    onPrimaryContainer = colorOnPrimaryContainer,
    secondary = colorSecondary,
    onSecondary = colorOnSecondary,
    secondaryContainer = colorSecondaryContainer,
    onSecondaryContainer = colorOnSecondaryContainer,
    background = colorBackground,
    onBackground = colorOnBackground,
    surface = colorSurface,
    onSurface = colorOnSurface,
    surfaceVariant = colorSurfaceVariant,
    onSurfaceVariant = colorOnSurfaceVariant,
    error = colorError,
    onError = colorOnError,
    errorContainer = colorErrorContainer,
    onErrorContainer = colorOnErrorContainer,
    outline = colorOutline,
)


/**
 * The default masks uiMode with UI_MODE_NIGHT_MASK so other mode bits, such as the UI type, do not
 * affect the comparison with UI_MODE_NIGHT_YES.
 */
@Composable
fun PCloudPasswordsMaterial3Theme(
    darkTheme: Boolean = (LocalConfiguration.current.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES,
    content: @Composable () -> Unit,
) {
    // Both schemes are built once at file level, so switching themes only swaps references.
    val colors = if (darkTheme) {
        DarkPurpleColorPalette

    } else {
        LightPurpleColorPalette
    }


    MaterialTheme(
        colorScheme = colors,
        content = content,
    )
}
