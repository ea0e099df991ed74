/*
 * Exposes a single call that runs recovery-word retrieval for an account and password through the
 * base class's executeOperation, typed on Seed.
 */
package com.jallevo.pass

import com.jallevo.pass.accounts.AccountManager
import com.jallevo.pass.accounts.PasswordsAccountEntry

class RecoveryWordsViewModel(
    accountManager: AccountManager
) : AccountOperationViewModel<Seed>(accountManager) {

    fun getRecoveryWords(accountEntry: PasswordsAccountEntry, password: String) {
        executeOperation{
            getRecoveryWords(accountEntry, password)
        }
    }

}
