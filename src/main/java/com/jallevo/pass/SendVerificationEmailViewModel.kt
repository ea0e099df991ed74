/*
 * Sends a verification email for an account entry through AccountManager, as a single tracked
 * operation whose result carries no value.
 */
package com.jallevo.pass

import com.jallevo.pass.accounts.AccountManager
import com.jallevo.pass.accounts.PasswordsAccountEntry

class SendVerificationEmailViewModel(accountManager: AccountManager) :
    AccountOperationViewModel<Unit>(accountManager) {

    fun sendVerificationEmail(accountEntry: PasswordsAccountEntry) {
        executeOperation {
            sendVerificationEmail(accountEntry)
        }
    }

}
