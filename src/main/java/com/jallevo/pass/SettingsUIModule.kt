/*
 * Registers the settings view models with Koin, with theme and crash-reporting ones at top level
 * and account-bound ones scoped.
 */
package com.jallevo.pass

import com.jallevo.pass.accounts.AccountSession
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.module

val settingsUIModule = module {

    viewModelOf(::ThemeSettingViewModel)
    viewModelOf(::CrashlyticsSettingsViewModel)

    // These three resolve only inside an AccountSession scope.
    scope(AccountSession) {
        viewModelOf(::AppSettingsViewModel)
        viewModelOf(::ChangeMasterPasswordViewModel)
        viewModelOf(::DeleteAccountViewModel)
    }

}
