/*
 * Lets callers refresh an account's passwords token through the shared operation wrapper of
 * AccountOperationViewModel.
 */
package com.jallevo.pass

import com.jallevo.pass.accounts.AccountManager
import com.jallevo.pass.accounts.AccountManager.Companion.refreshPasswordsToken
import com.jallevo.pass.accounts.PasswordsAccountEntry

class AccountTokensViewModel(
    accountManager: AccountManager
): AccountOperationViewModel<Unit>(accountManager) {

    /**
     * The Boolean comes straight from maybeExecuteOperation, which wraps the refresh call.
     */
    fun refreshPasswordsToken(accountEntry: PasswordsAccountEntry, credential: String): Boolean {
        return maybeExecuteOperation {
            manager.refreshPasswordsToken(accountEntry, credential)
        }
    }
}
