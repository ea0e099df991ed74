/*
 * Completes a contact's share key exchange with a security code, run through the inherited
 * executeOperation.
 */
package com.jallevo.pass

import com.jallevo.compose.viewmodel.OperationViewModel

class UnlockShareRequestKeysViewModel(
    model: SharesManager
) : OperationViewModel<Unit, SharesManager>(model) {

    fun acceptShare(contactId: Long, securityCode: String) {
        executeOperation {
            finishKeysExchange(contactId, securityCode)
        }
    }
}
