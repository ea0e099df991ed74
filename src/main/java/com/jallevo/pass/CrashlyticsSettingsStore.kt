/*
 * Contract for an observable holder of one CrashlyticsSetting, read or replaced through setting or
 * through a transform passed to edit.
 */
package com.jallevo.pass

import com.jallevo.utils.ObservableContainer

interface CrashlyticsSettingsStore : ObservableContainer<CrashlyticsSettingsStore> {
    var setting: CrashlyticsSetting
    fun edit(action: CrashlyticsSetting.() -> CrashlyticsSetting): CrashlyticsSetting
}
