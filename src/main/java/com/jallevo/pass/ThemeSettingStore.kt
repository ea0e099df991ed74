/*
 * Declares the observable store that holds and edits one ThemeSetting.
 */
package com.jallevo.pass

import com.jallevo.utils.ObservableContainer

interface ThemeSettingStore: ObservableContainer<ThemeSettingStore> {
    var themeSetting: ThemeSetting

    fun edit(action: (ThemeSetting) -> ThemeSetting): ThemeSetting
}
