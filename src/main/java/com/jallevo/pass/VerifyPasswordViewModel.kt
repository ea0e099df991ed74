/*
 * Runs a password check for an account entry through the base view model's executeOperation,
 * passing the credential on as the password argument.
 */
package com.jallevo.pass

import com.jallevo.pass.accounts.AccountManager
import com.jallevo.pass.accounts.PasswordsAccountEntry

class VerifyPasswordViewModel(
    accountManager: AccountManager,
) : AccountOperationViewModel<Unit>(accountManager) {

    fun verifyPassword(accountEntry: PasswordsAccountEntry, credential: String) {
        executeOperation {
            verifyPassword(
                accountEntry = accountEntry,
                password = credential
            )
        }
    }
}
