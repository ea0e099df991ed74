/*
 * Runs a logout of the given account through the inherited operation runner, using Unit as the
 * result type.
 */
package com.jallevo.pass

import com.jallevo.pass.accounts.AccountManager
import com.jallevo.pass.accounts.PasswordsAccountEntry

class LogoutViewModel(
    accountManager: AccountManager
) : AccountOperationViewModel<Unit>(accountManager) {

    fun logout(accountEntry: PasswordsAccountEntry) {
        executeOperation {
            logout(accountEntry)
        }
    }
}
