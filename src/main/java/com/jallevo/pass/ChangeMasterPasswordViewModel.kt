/*
 * Changes a master password by the current-password route, running changeMasterPassword with the
 * account entry, current password and new password inside executeOperation, with a Unit result.
 */
package com.jallevo.pass

import com.jallevo.pass.accounts.AccountManager
import com.jallevo.pass.accounts.PasswordsAccountEntry

class ChangeMasterPasswordViewModel(
    accountManager: AccountManager
) : AccountOperationViewModel<Unit>(accountManager) {


    fun changeMasterPassword(
        accountEntry: PasswordsAccountEntry,
        currentPassword: String,
        newPassword: String
    ) {
        executeOperation {
            changeMasterPassword(accountEntry, currentPassword, newPassword)
        }
    }
}
