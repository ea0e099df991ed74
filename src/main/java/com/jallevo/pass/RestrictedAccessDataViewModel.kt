/*
 * Fetches restricted access data for a passwords account entry through the base class's
 * executeOperation.
 */
package com.jallevo.pass

import com.jallevo.pass.accounts.AccountManager
import com.jallevo.pass.accounts.PasswordsAccountEntry
import com.jallevo.pass.accounts.RestrictedAccessData

class RestrictedAccessDataViewModel(
    accountManager: AccountManager
) : AccountOperationViewModel<RestrictedAccessData>(accountManager) {

    fun loadRestrictedData(accountEntry: PasswordsAccountEntry) {
        executeOperation {
            // A null result is thrown as IllegalStateException inside the operation block, so the
            // result type stays non-nullable. Callers should call this only while the account is
            // in restricted state.
            getRestrictedAccessData(accountEntry)
                ?: throw IllegalStateException("Restricted Access Data should not be null when in restricted state.")
        }
    }
}
