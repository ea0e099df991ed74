/*
 * Koin bindings for encrypted preferences. An app-wide provider turns a name into encrypted prefs
 * and backs the theme and Crashlytics stores. A second provider, qualified Global + Preferences,
 * gives each PasswordsAccountEntry its own name-to-prefs provider, on which per-account
 * AppSettingsStore instances are built. The AccountSession scope re-exposes the current entry's
 * provider and store.
 */
package com.jallevo.pass

import android.app.Application
import android.content.SharedPreferences
import com.jallevo.Global
import com.jallevo.account.ResourceContainer
import com.jallevo.account.ResourceProvider
import com.jallevo.account.getResourceProvider
import com.jallevo.account.singleResourceProvider
import com.jallevo.pass.accounts.AccountSession
import com.jallevo.pass.accounts.PasswordsAccountEntry
import com.jallevo.plus
import org.koin.dsl.module

internal val preferencesModule = module {
    singleResourceProvider<String, SharedPreferences> {
        val application = get<Application>()
        ResourceContainer { name -> EncryptedSharedPreferences(application, name) }
    }
    single<ThemeSettingStore> {
        SharedPrefsThemeSettingStore(getResourceProvider<String, SharedPreferences>())
    }
    single<CrashlyticsSettingsStore> {
        SharedPrefsCrashlyticsSettingStore(getResourceProvider<String, SharedPreferences>())
    }

    // Each file name is prefixed with the entry's locationId and id, so locationId 3, id 12 and
    // name "app" give "3-12-app".
    singleResourceProvider<PasswordsAccountEntry, ResourceProvider<String, SharedPreferences>>(Global + Preferences) {
        val application = get<Application>()
        ResourceContainer { accountEntry ->
            ResourceContainer { name ->
                EncryptedSharedPreferences(application, "${accountEntry.locationId}-${accountEntry.id}-$name")
            }
        }
    }
    singleResourceProvider<PasswordsAccountEntry, AppSettingsStore> {
        // Must use the same Global + Preferences qualifier as the definition above, or the lookup
        // will not find it.
        val provider = getResourceProvider<PasswordsAccountEntry, ResourceProvider<String, SharedPreferences>>(Global + Preferences)
        ResourceContainer { SharedPrefsAppSettingsStore(provider[it]) }
    }
    // Each request looks up the store for the entry passed, so every account gets its own store.
    factory<AppSettingsStore> { parameters ->
        val entry = parameters.get<PasswordsAccountEntry>()
        getResourceProvider<PasswordsAccountEntry, AppSettingsStore>()[entry]
    }
    // Definitions here resolve PasswordsAccountEntry from the session scope, so an entry must be
    // available there. The provider is bound under Preferences alone, apart from the Global +
    // Preferences binding.
    scope(AccountSession) {
        scoped<ResourceProvider<String, SharedPreferences>>(Preferences) {
            val entry = get<PasswordsAccountEntry>()
            getResourceProvider<PasswordsAccountEntry, ResourceProvider<String, SharedPreferences>>(Global + Preferences)[entry]
        }
        scoped<AppSettingsStore> {
            val entry = get<PasswordsAccountEntry>()
            getResourceProvider<PasswordsAccountEntry, AppSettingsStore>()[entry]
        }
    }
}
