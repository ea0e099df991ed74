/*
 * Gives a single action that resets the two-factor recovery codes of the account entry passed at
 * construction, through the base executeOperation, with a list of recovery codes as the result.
 */
package com.jallevo.pass

import com.jallevo.pass.accounts.AccountManager
import com.jallevo.pass.accounts.PasswordsAccountEntry
import com.jallevo.pass.accounts.TwoFactorRecoveryCode

class ResetRecoveryCodesViewModel(
    manager: AccountManager,
    val accountEntry: PasswordsAccountEntry
) : AccountOperationViewModel<List<TwoFactorRecoveryCode>>(manager) {

    fun resetRecoveryCodes() {
        executeOperation {
            resetTwoFactorRecoveryCodes(accountEntry)
        }
    }
}
