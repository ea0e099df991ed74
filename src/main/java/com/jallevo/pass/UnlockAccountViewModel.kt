/*
 * Runs account unlock operations through the inherited executeOperation, either with a credential
 * string or with recovery words. Only the credential path also stamps the account's app settings
 * with the unlock time.
 */
package com.jallevo.pass

import com.jallevo.account.ResourceProvider
import com.jallevo.pass.accounts.AccountManager
import com.jallevo.pass.accounts.PasswordsAccountEntry
import kotlin.time.Clock

class UnlockAccountViewModel(
    accountManager: AccountManager,
    private val appSettingsProvider: ResourceProvider<PasswordsAccountEntry, AppSettingsStore>
) : AccountOperationViewModel<Unit>(accountManager) {

    fun unlockAccount(accountEntry: PasswordsAccountEntry, credential: String) {
        executeOperation {
            unlock(accountEntry, credential)
            // Settings are edited only after unlock returns, so a failed unlock leaves
            // lastMasterPasswordUnlock unchanged.
            val appSettingsStore = appSettingsProvider.get(accountEntry)
            // The timestamp is epoch milliseconds from the system clock, written as a copy of the
            // current settings so their other fields keep their values.
            appSettingsStore.edit { settings ->
                settings.copy(lastMasterPasswordUnlock = Clock.System.now().toEpochMilliseconds())
            }
        }
    }

    /**
     * Unlocking with recovery words does not record lastMasterPasswordUnlock.
     */
    fun unlockAccount(accountEntry: PasswordsAccountEntry, recoveryWords: Seed) {
        executeOperation {
            unlock(accountEntry, recoveryWords)
        }
    }
}
