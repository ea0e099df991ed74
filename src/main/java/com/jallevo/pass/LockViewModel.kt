/*
 * Exposes a lock operation for a passwords account entry, run through the inherited
 * executeOperation with a Unit result.
 */
package com.jallevo.pass

import com.jallevo.pass.accounts.AccountManager
import com.jallevo.pass.accounts.PasswordsAccountEntry

class LockViewModel(accountManager: AccountManager) :
    AccountOperationViewModel<Unit>(accountManager) {

    fun lock(accountEntry: PasswordsAccountEntry) {
        executeOperation {
            lock(accountEntry)
        }
    }
}
