/*
 * Changes a master password by the recovery-words route, where a Seed takes the current password's
 * place in the changeMasterPassword call run inside executeOperation, with a Unit result.
 */
package com.jallevo.pass

import com.jallevo.pass.accounts.AccountManager
import com.jallevo.pass.accounts.PasswordsAccountEntry

class ChangePasswordWithSeedViewModel(
    accountManager: AccountManager
) : AccountOperationViewModel<Unit>(accountManager) {


    fun changeMasterPassword(
        accountEntry: PasswordsAccountEntry,
        recoveryWords: Seed,
        newPassword: String
    ) {
        executeOperation {
            changeMasterPassword(accountEntry, recoveryWords, newPassword)
        }
    }
}
