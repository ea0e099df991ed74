/*
 * Maps each theme option to its label string resource and resolves it inside composition, so the
 * text follows the current locale.
 */
package com.jallevo.pass

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.jallevo.pass.ui.settings.R

@Composable
fun ThemeOption.getLabel(): String {
    val labelRes = when (this) {
        ThemeOption.SystemDefault -> R.string.settings_app_theme_system_default
        ThemeOption.Light -> R.string.settings_app_theme_light
        ThemeOption.Dark -> R.string.settings_app_theme_dark
    }
    return stringResource(id = labelRes)
}
