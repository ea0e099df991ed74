/*
 * Defines a store contract for contacts and invitations: two change-signal flows, a filtered
 * `scan` that streams `ContactMetadata`, and per-item lookup, add, remove and update calls.
 * Companion extensions merge the two signal flows into one and turn a `scan` into a blocking list,
 * casting each item to `Contact` or `Invite`.
 */
package com.jallevo.pass.shares

import com.jallevo.pass.Contact
import com.jallevo.pass.ContactMetadata
import com.jallevo.pass.Direction
import com.jallevo.pass.Invite
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking

public interface ContactsStore {

    public fun monitorContacts(): Flow<Unit>

    public fun monitorInvitations(): Flow<Unit>

    public fun scan(
        type: ContactMetadata.Type? = null,
        keywords: Set<String>? = null,
        userIds: Collection<Long>? = null,
        emails: Collection<String>? = null,
        inviteIds: Collection<Long>? = null,
        direction: Direction? = null,
        limit: Long? = null,
    ): Flow<ContactMetadata>

    public fun getContact(contactId: Long): Contact?

    public fun getInvitation(invitationId: Long): Invite?

    public fun addContact(contact: Contact): Boolean

    public fun removeContact(contactId: Long): Boolean

    public fun updateContact(contact: Contact): Boolean

    public fun getContactKeys(contactId: Long): Contact.Keys?

    public fun loadContacts(contactIds: Collection<Long>? = null): Map<Long, Contact?>

    public fun addInvitation(invitation: Invite): Boolean

    public fun removeInvitation(invitationId: Long): Boolean

    /**
     * Runs `action` with this store as its receiver and returns whatever the lambda returns.
     */
    public fun <R> execute(action: ContactsStore.() -> R): R

    public companion object {

        /**
         * `merge` emits a `Unit` whenever either source emits and completes only once both sources
         * complete.
         */
        public fun ContactsStore.monitor(): Flow<Unit> = merge(monitorContacts(), monitorInvitations())

        public fun ContactsStore.getContacts(
            contactIds: Collection<Long>? = null,
            keywords: Set<String>? = null,
            limit: Long? = null
        ): List<Contact> {
            // `runBlocking` holds the calling thread until the whole scan flow is collected, so a
            // scan that never completes makes this call hang.
            return runBlocking {
                // `contactIds` is passed as the `userIds` filter, and the `as Contact` cast throws
                // `ClassCastException` if the scan emits any other metadata type.
                scan(
                    type = ContactMetadata.Type.Contact,
                    keywords = keywords,
                    userIds = contactIds,
                    limit = limit
                ).map { it as Contact }.toList()
            }
        }

        public fun ContactsStore.getInvitations(
            inviteIds: Collection<Long>? = null,
            direction: Direction? = null,
            keywords: Set<String>? = null,
            limit: Long? = null
        ): List<Invite> {
            return runBlocking {
                // Same blocking collection as `getContacts`, but filtered by `inviteIds` and
                // `direction`, with each item cast to `Invite`.
                scan(
                    type = ContactMetadata.Type.Invite,
                    keywords = keywords,
                    inviteIds = inviteIds,
                    direction = direction,
                    limit = limit
                ).map { it as Invite }.toList()
            }
        }
    }
}
