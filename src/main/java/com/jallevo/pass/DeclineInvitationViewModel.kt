package com.jallevo.pass

import com.jallevo.compose.viewmodel.OperationViewModel

/**
 * Declines an incoming invitation; the result type is Unit. Written for the gap that
 * ContactsScreens' decline dialog and sharesUiModule name.
 */
class DeclineInvitationViewModel(
    manager: ContactsManager
) : OperationViewModel<Unit, ContactsManager>(manager) {

    fun declineInvitation(inviteId: Long) {
        executeOperation {
            declineInviteRequest(inviteId)
        }
    }
}
