/*
 * Koin wiring for the biometric UI: a view model built for each given account entry, and one
 * biometric suggestion provider for each account session.
 */
package com.jallevo.pass

import android.app.Application
import com.jallevo.account.ResourceProvider
import com.jallevo.pass.accounts.AccountManager
import com.jallevo.pass.accounts.AccountSession
import com.jallevo.pass.accounts.PasswordsAccountEntry
import kotlinx.coroutines.CoroutineScope
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.koin.ext.getFullName

val biometricUiModule = module {
    // The caller must pass a PasswordsAccountEntry as a parameter, or Koin fails this lookup.
    viewModel { parameters ->
        val accountEntry = parameters.get<PasswordsAccountEntry>()
        val accountManager: AccountManager = get()
        // Qualifier built from the provider's key and value type names
        val accountSettings: AppSettingsStore = get<ResourceProvider<PasswordsAccountEntry, AppSettingsStore>>(
            named(">" + PasswordsAccountEntry::class.getFullName() + "," + AppSettingsStore::class.getFullName() + ">")
        ).get(accountEntry)
        // The settings store is looked up by the entry, so the view model works on that account's
        // settings.
        PCloudPassBiometricAuthViewModel(
            context = get<Application>(),
            accountManager = accountManager,
            accountEntry = accountEntry,
            appSettingsProvider = accountSettings
        )
    }

    scope(AccountSession) {
        scoped {
            // Scoped, so each AccountSession scope holds one provider, whose flow runs in that
            // scope's CoroutineScope for that scope's account entry.
            BiometricSetupSuggestion.Provider(
                accountEntry = get(),
                accountManager = get(),
                coroutineScope = get<CoroutineScope>()
            )
        }
    }
}
