package com.jallevo.pass

import com.jallevo.pass.shares.ContactsStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

/**
 * Returns only the changes the store reported as applied, in input order; an empty input gives an
 * empty list.
 */
internal suspend fun ContactsStore.applyChanges(
    contactOperations: List<ContactsChange>
): List<ContactsChange> =
    withContext(Dispatchers.IO) {
      execute { store ->
        mutableListOf<ContactsChange>().apply {
          for (operation in contactOperations) {
            // Cancellation is checked before each operation, so a cancelled caller stops mid-batch
            // with an exception.
            this@withContext.ensureActive()
            val stateApplied =
                when (operation) {
                  is ContactsChange.Invite.Added -> store.addInvitation(operation.target)
                  is ContactsChange.Invite.Removed -> store.removeInvitation(operation.target.inviteId)
                  is ContactsChange.Member.Added -> store.addContact(operation.target)
                  is ContactsChange.Member.Removed -> store.removeContact(operation.target.userId)
                  is ContactsChange.Member.Updated -> store.updateContact(operation.target)
                }
            if (stateApplied) {
              add(operation)
            }
          }
        }
      }
    }
