package com.jallevo.pass

import com.jallevo.account.ResourceProvider
import com.jallevo.pass.accounts.AccountManager
import com.jallevo.pass.accounts.PasswordsAccountEntry
import unnamed.rb4

class UnlockAccountViewModel(
    accountManager: AccountManager,
    private val appSettingsProvider: ResourceProvider<PasswordsAccountEntry, AppSettingsStore>
) : AccountOperationViewModel<Unit>(accountManager) {

    fun unlockAccount(accountEntry: PasswordsAccountEntry, credential: String) {
        executeOperation {
            it.unlock(accountEntry, credential)
            // Settings are edited only after unlock returns, so a failed unlock leaves
            // lastUnlockTime unchanged.
            val appSettingsStore = appSettingsProvider.get(accountEntry)
            appSettingsStore.edit { settings ->
                settings.copy(lastUnlockTime = rb4.a_4.a().d())
            }
        }
    }

    /**
     * Unlocking with recovery words does not record lastUnlockTime.
     */
    fun unlockAccount(accountEntry: PasswordsAccountEntry, recoveryWords: Seed) {
        executeOperation {
            it.unlock(accountEntry, recoveryWords)
        }
    }
}
