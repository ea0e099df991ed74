package com.jallevo.pass

import com.jallevo.compose.viewmodel.OperationViewModel

/**
 * Declines the incoming share request (keys exchange) of a user; the result type is Unit. Written
 * for the gap that sharesUiModule names.
 */
class DeclineShareRequestViewModel(
    manager: SharesManager
) : OperationViewModel<Unit, SharesManager>(manager) {

    fun declineShareRequest(fromUserId: Long) {
        executeOperation {
            declineKeysExchange(fromUserId)
        }
    }
}
