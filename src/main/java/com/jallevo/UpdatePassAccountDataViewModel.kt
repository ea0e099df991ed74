/*
 * Offers one action that starts an update of pass account data for a given account entry. It hands
 * a block to the inherited executeOperation. The base view model is typed with
 * PCloudPassAccountData and AccountManager.
 */
package com.jallevo

import com.jallevo.compose.viewmodel.OperationViewModel
import com.jallevo.pass.accounts.AccountManager
import com.jallevo.pass.accounts.PCloudPassAccountData
import com.jallevo.pass.accounts.PasswordsAccountEntry

internal class UpdatePassAccountDataViewModel(
    accountManager: AccountManager
) : OperationViewModel<PCloudPassAccountData, AccountManager>(accountManager) {

    fun updateAccountData(accountEntry: PasswordsAccountEntry) {
        executeOperation {
            updateAccountData(accountEntry)
        }
    }
}
