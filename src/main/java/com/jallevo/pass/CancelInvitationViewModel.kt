package com.jallevo.pass

import com.jallevo.compose.viewmodel.OperationViewModel

/**
 * Cancels (removes) an outgoing invitation; the result type is Unit. Written for the gap that
 * ContactsScreens' remove-invite dialog and sharesUiModule name.
 */
class CancelInvitationViewModel(
    manager: ContactsManager
) : OperationViewModel<Unit, ContactsManager>(manager) {

    fun cancelRequest(inviteId: Long) {
        executeOperation {
            cancelInviteRequest(inviteId)
        }
    }
}
