/*
 * View model that resends a contact invitation by its id, running the ContactsManager request
 * through the inherited executeOperation.
 */
package com.jallevo.pass

import com.jallevo.compose.viewmodel.OperationViewModel

internal class ResendInvitationViewModel(manager: ContactsManager) : OperationViewModel<Unit, ContactsManager>(manager) {

    fun resendInvitation(inviteId: Long) {
        executeOperation {
            resendInviteRequest(inviteId)
        }
    }
}
