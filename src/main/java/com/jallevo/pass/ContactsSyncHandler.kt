/*
 * Synchronizes the stored contacts, incoming invitations and outgoing requests with the lists the
 * server returns. The handler reads a snapshot of all three from the store and fetches the remote
 * lists. It then diffs each local and remote pair at the same time into ContactsChange values.
 * Finally it applies them through applyChanges and emits only the changes the store reported as
 * applied. Store reads and writes run on the IO dispatcher, and diffing runs on the default one.
 */
package com.jallevo.pass

import com.jallevo.pass.shares.ContactsStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import com.jallevo.networking.await
import com.jallevo.networking.throwIfUnsuccessful
import com.jallevo.pass.api.ContactsApi
import com.jallevo.pass.shares.ContactsStore.Companion.getContacts
import com.jallevo.pass.shares.ContactsStore.Companion.getInvitations
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * Applies the changes in input order inside one store execute block and returns, in the same
 * order, only those whose store call returned true.
 */
internal suspend fun ContactsStore.applyChanges(
    contactOperations: List<ContactsChange>
): List<ContactsChange> =
    withContext(Dispatchers.IO) {
      execute { val store = this
        mutableListOf<ContactsChange>().apply {
          for (operation in contactOperations) {
            // Checks for cancellation before each change, so a cancelled sync applies no further
            // changes; changes applied earlier are not undone here.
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

internal class ContactsSyncHandler(
    private val contactsStore: ContactsStore,
    private val contactsApi: ContactsApi,
) : SubscriptionChannelSyncHandler<ContactsChange> {
    override suspend fun FlowCollector<ContactsChange>.invoke(data: Any) {
        // All local state is read in one execute call, in the same order as the destructuring:
        // incoming invitations, outgoing requests, then contacts.
        val (localInvitations, localRequests, localContacts) = withContext(Dispatchers.IO) {
            contactsStore.execute { val store = this
                Triple(
                    store.getInvitations(direction = Direction.Incoming),
                    store.getInvitations(direction = Direction.Outgoing),
                    store.getContacts()
                )
            }
        }

        val response = contactsApi.listContacts().await().throwIfUnsuccessful()
        // A null list from the server counts as empty, so the diff sees no remote entries of that
        // kind.
        val contacts = response.contacts ?: emptyList()
        val invites = response.invites ?: emptyList()
        val requests = response.requests ?: emptyList()
        val changes = withContext(Dispatchers.Default) {
            calculateOperations(
                localInvitations,
                localRequests,
                localContacts,
                invites,
                requests,
                contacts
            )
        }
        // When nothing differs, the store is not opened again and nothing is emitted.
        if (changes.isEmpty()) {
            return
        }

        // Emission starts only after every change has been applied, and covers only the changes
        // the store accepted.
        contactsStore.applyChanges(changes).forEach { change ->
            emit(change)
        }
    }

    /**
     * Runs the three diffs in parallel; if one fails, coroutineScope cancels the others and
     * rethrows the failure.
     */
    private suspend fun calculateOperations(
        localInvitations: List<Invite>,
        localRequests: List<Invite>,
        localContacts: List<Contact>,
        invitations: List<IncomingInvite>,
        requests: List<OutgoingInvite>,
        contacts: List<Contact>,
    ): List<ContactsChange> = coroutineScope {
        val operations = ArrayList<ContactsChange>()
        val contactOps = async {
            com.jallevo.pass.calculateOperations(
                localContacts, contacts, ContactItemCallback,
                { ContactsChange.Member.Added(it) },
                { local, remote -> ContactsChange.Member.Updated(local, remote) },
                { ContactsChange.Member.Removed(it) }
            )
        }

        val invitationOps = async {
            // Invitations get no update factory, so the only factories passed build Invite.Added
            // and Invite.Removed; incoming server invites are compared with the locally stored
            // incoming ones.
            com.jallevo.pass.calculateOperations(
                localInvitations, invitations, InviteItemCallback,
                { ContactsChange.Invite.Added(it) },
                null,
                { ContactsChange.Invite.Removed(it) }
            )
        }

        val requestOps = async {
            com.jallevo.pass.calculateOperations(
                localRequests, requests, InviteItemCallback,
                { ContactsChange.Invite.Added(it) },
                null,
                { ContactsChange.Invite.Removed(it) }
            )
        }

        awaitAll(contactOps, invitationOps, requestOps)
        // Results are appended as contacts, then invitations, then requests, whichever diff
        // finishes first, so applyChanges always receives them in this fixed order.
        operations.addAll(contactOps.getCompleted())
        operations.addAll(invitationOps.getCompleted())
        operations.addAll(requestOps.getCompleted())
        operations
    }
}
