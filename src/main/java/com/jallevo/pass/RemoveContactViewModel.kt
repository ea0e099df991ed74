/*
 * Removes a contact by user id, running deleteContact on the manager through the base class's
 * executeOperation.
 */
package com.jallevo.pass

import com.jallevo.compose.viewmodel.OperationViewModel

class RemoveContactViewModel(
    manager: ContactsManager
) : OperationViewModel<Unit, ContactsManager>(manager) {

    fun removeContact(userId: Long) {
        executeOperation {
            deleteContact(userId)
        }
    }
}
