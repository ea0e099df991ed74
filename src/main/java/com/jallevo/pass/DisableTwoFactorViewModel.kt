/*
 * Gives the UI one call that verifies the master password and then disables two-factor
 * authentication for an account entry.
 */
package com.jallevo.pass

import com.jallevo.compose.viewmodel.OperationViewModel
import com.jallevo.pass.accounts.AccountManager
import com.jallevo.pass.accounts.PasswordsAccountEntry

class DisableTwoFactorViewModel(
    accountManager: AccountManager
) : OperationViewModel<Unit, AccountManager>(
    accountManager
) {

    fun disableTwoFactorAuthentication(masterPassword: String, accountEntry: PasswordsAccountEntry) {
        executeOperation {
            // Verification comes first in the same block, so the disable call runs only after it
            // returns.
            verifyPassword(accountEntry, masterPassword)
            disableTwoFactorAuthentication(accountEntry)
        }
    }

}
