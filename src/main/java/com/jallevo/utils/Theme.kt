/*
 * Decides whether the UI should be dark, from a stored ThemeOption fetched through Koin or from
 * the system night mode.
 */
package com.jallevo.utils

import android.content.res.Configuration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalConfiguration
import com.jallevo.pass.ThemeOption
import com.jallevo.pass.ThemeSettingStore
import org.koin.compose.koinInject

/**
 * Reading this without a provider throws "Not set".
 */
val LocalThemeOption: ProvidableCompositionLocal<ThemeOption> = staticCompositionLocalOf<ThemeOption> {
    error("Not set")
}

@Composable
fun isAppInDarkMode(): Boolean {
    val themeSettingStore = koinInject<ThemeSettingStore>()
    return themeSettingStore.themeSetting.themeOption.isDarkMode()
}

@Composable
fun ThemeOption.isDarkMode(): Boolean {
    return when(this){
        // Masks the night bits of the current uiMode, so the result follows the system setting and
        // recomposes on configuration changes.
        ThemeOption.SystemDefault ->
            (LocalConfiguration.current.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        ThemeOption.Dark -> true
        ThemeOption.Light -> false
    }
}
