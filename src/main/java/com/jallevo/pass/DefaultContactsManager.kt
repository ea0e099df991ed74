/*
 * Forwards each contact and invite operation to ContactsApi, awaits the response and passes it
 * through throwIfUnsuccessful, so callers learn of failure only through what that call throws. The
 * Unit-returning methods first switch into the session scope's coroutine context, while
 * loadContact runs in the caller's context and reduces a filtered listing to one Contact.
 */
package com.jallevo.pass

import com.jallevo.networking.await
import com.jallevo.networking.throwIfUnsuccessful
import com.jallevo.pass.api.ContactsApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

internal class DefaultContactsManager(
    private val contactsApi: ContactsApi,
    private val userSessionScope: CoroutineScope,
) : ContactsManager {
    override suspend fun acceptInviteRequest(inviteId: Long) {
        // Running under the session scope's job means that cancelling that scope also cancels an
        // in-flight request. The same pattern repeats in every method here except loadContact.
        withContext(userSessionScope.coroutineContext) {
            contactsApi.acceptInviteRequest(inviteId)
                .await()
                .throwIfUnsuccessful()
        }
    }

    override suspend fun cancelInviteRequest(inviteId: Long) {
        withContext(userSessionScope.coroutineContext) {
            contactsApi.cancelInviteRequest(inviteId)
                .await()
                .throwIfUnsuccessful()
        }
    }

    override suspend fun declineInviteRequest(inviteId: Long) {
        withContext(userSessionScope.coroutineContext) {
            contactsApi.declineInviteRequest(inviteId)
                .await()
                .throwIfUnsuccessful()
        }
    }

    override suspend fun deleteContact(userId: Long) {
        withContext(userSessionScope.coroutineContext) {
            contactsApi.deleteContact(userId)
                .await()
                .throwIfUnsuccessful()
        }
    }

    override suspend fun inviteContact(email: String) {
        withContext(userSessionScope.coroutineContext) {
            contactsApi.inviteContact(email)
                .await()
                .throwIfUnsuccessful()
        }
    }

    override suspend fun loadContact(userId: Long): Contact {
        // The listing is filtered to this one id and then narrowed to the single entry whose
        // userId matches. A null list, no match, or two matches all end in NoSuchContactException.
        return contactsApi.listContacts(true, contactIds = listOf(userId))
            .await()
            .throwIfUnsuccessful()
            .contacts
            ?.singleOrNull { it.userId == userId }
            ?: throw NoSuchContactException(userId)
    }

    override suspend fun resendInviteRequest(inviteId: Long) {

        withContext(userSessionScope.coroutineContext) {
            contactsApi.resendInviteRequest(inviteId)
                .await()
                .throwIfUnsuccessful()
        }
    }
}
