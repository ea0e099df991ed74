/*
 * Runs contact invitations through the shared operation runner, whose lambda receiver is the
 * manager given to the constructor.
 */
package com.jallevo.pass

import com.jallevo.compose.viewmodel.OperationViewModel

class InviteContactViewModel(
    manager: ContactsManager
) : OperationViewModel<Unit, ContactsManager>(manager) {

    fun inviteContact(email: String) {
        executeOperation { val manager = this
            manager.inviteContact(email)
        }
    }
}
