/*
 * Lets the UI accept a contact invitation through the shared operation runner.
 */
package com.jallevo.pass

import com.jallevo.compose.viewmodel.OperationViewModel

class AcceptInvitationViewModel(
    manager: ContactsManager
) :  OperationViewModel<Unit, ContactsManager>(manager) {
    fun acceptInvitation(invitationId: Long) {
       executeOperation { 
           acceptInviteRequest(inviteId = invitationId)
       }
    }
}
