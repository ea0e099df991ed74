/*
 * Runs setActiveDevice for the given account entry through the base class's executeOperation, with
 * a Unit result type.
 */
package com.jallevo.pass

import com.jallevo.pass.accounts.AccountManager
import com.jallevo.pass.accounts.PasswordsAccountEntry

class SwitchActiveDeviceViewModel(
    accountManager: AccountManager
) : AccountOperationViewModel<Unit>(
    accountManager = accountManager
) {

    fun switchActiveDevice(accountEntry: PasswordsAccountEntry) {
        executeOperation { setActiveDevice(accountEntry = accountEntry) }
    }
}
