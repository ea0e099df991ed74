package com.jallevo.pass

import com.jallevo.compose.viewmodel.OperationViewModel

/**
 * Cancels the outgoing share request (keys exchange) to a user; the result type is Unit. Written
 * for the gap that sharesUiModule names.
 */
class CancelShareRequestViewModel(
    manager: SharesManager
) : OperationViewModel<Unit, SharesManager>(manager) {

    fun cancelShareRequest(toUserId: Long) {
        executeOperation {
            cancelKeysExchange(toUserId)
        }
    }
}
