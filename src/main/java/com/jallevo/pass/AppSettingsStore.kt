/*
 * Gives access to AppSettings through an assignable property, or through edit, which maps the old
 * settings to new ones.
 */
package com.jallevo.pass

import com.jallevo.utils.ObservableContainer

interface AppSettingsStore : ObservableContainer<AppSettingsStore> {
    
    fun edit(action: (AppSettings) -> AppSettings): AppSettings
    
    var appSettings: AppSettings
}
