/*
 * Loads the two-factor recovery codes of one account entry by calling getTwoFactorRecoveryCodes
 * inside the inherited executeOperation, whose result is a list of TwoFactorRecoveryCode.
 */
package com.jallevo.pass

import com.jallevo.pass.accounts.AccountManager
import com.jallevo.pass.accounts.PasswordsAccountEntry
import com.jallevo.pass.accounts.TwoFactorRecoveryCode

class ViewRecoveryCodesViewModel(
    manager: AccountManager,
    accountEntry: PasswordsAccountEntry,
) : AccountOperationViewModel<List<TwoFactorRecoveryCode>>(manager) {
    val accountEntry = accountEntry

    fun getRecoveryCodes() {
        executeOperation {
            getTwoFactorRecoveryCodes(accountEntry)
        }
    }
}
