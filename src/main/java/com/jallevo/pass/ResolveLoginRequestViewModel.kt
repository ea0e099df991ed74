/*
 * Runs a login request, looked up by its id, through the base class's executeOperation.
 */
package com.jallevo.pass

import com.jallevo.pass.accounts.AccountManager
import com.jallevo.pass.accounts.AccountOperation

/**
 * The nullable type argument allows the resolved operation to be null.
 */
class ResolveLoginRequestViewModel(
    accountManager: AccountManager
) : AccountOperationViewModel<AccountOperation?>(accountManager) {

    fun resolveLoginRequest(requestId: String) {
        executeOperation {
            resolveAccountOperation(requestId)
        }
    }
}
