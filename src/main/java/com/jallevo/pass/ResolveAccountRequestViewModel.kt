/*
 * Resolves a request id to an account operation through the base executeOperation; the nullable
 * result type lets an id resolve to no operation.
 */
package com.jallevo.pass

import com.jallevo.pass.accounts.AccountManager
import com.jallevo.pass.accounts.AccountOperation

class ResolveAccountRequestViewModel(
    accountManager: AccountManager
) : AccountOperationViewModel<AccountOperation?>(accountManager) {

    fun resolveAccountRequest(requestId: String) {
        executeOperation {
            resolveAccountOperation(requestId)
        }
    }

}
