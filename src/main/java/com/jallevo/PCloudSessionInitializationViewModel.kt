/*
 * Starts session setup for a passwords account. initializeSession passes getPCloudSession(entry)
 * to executeOperation on an OperationViewModel whose result type is PCloudSession.
 */
package com.jallevo

import com.jallevo.compose.viewmodel.OperationViewModel
import com.jallevo.pass.PCloudSession
import com.jallevo.pass.accounts.AccountManager
import com.jallevo.pass.accounts.PasswordsAccountEntry
import com.jallevo.pass.getPCloudSession

class PCloudSessionInitializationViewModel(accountManager: AccountManager) : OperationViewModel<PCloudSession, AccountManager>(accountManager) {

    fun initializeSession(entry: PasswordsAccountEntry) {
        executeOperation {
            getPCloudSession(entry)
        }
    }
}
