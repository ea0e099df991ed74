package com.jallevo.pass

import androidx.appcompat.app.AppCompatDelegate

/**
 * Converts a theme option to the matching AppCompat night mode constant.
 */
internal fun ThemeOption.toMode(): Int {
    return when (this) {
        ThemeOption.SystemDefault -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        ThemeOption.Light -> AppCompatDelegate.MODE_NIGHT_NO
        ThemeOption.Dark -> AppCompatDelegate.MODE_NIGHT_YES
    }
}
