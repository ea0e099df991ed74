/*
 * Koin module that registers the theme-setting lifecycle callback, with its theme setting provider
 * resolved from the container.
 */
package com.jallevo.pass

import com.jallevo.Global
import org.koin.dsl.module

val globalSettingsModule = module {
    // createdAtStart builds the instance as soon as Koin starts, not on first lookup.
    single(createdAtStart = true) {
        ThemeSettingActivityLifecycleCallback(
            themeSettingProvider = get()
        )
    }
}
