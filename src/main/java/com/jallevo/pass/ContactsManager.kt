/*
 * Declares suspending operations on contacts, keyed by user id, and on invite requests, keyed by
 * invite id, plus inviting someone by email.
 */
package com.jallevo.pass

public interface ContactsManager {
    public suspend fun inviteContact(email: String)
    public suspend fun loadContact(userId: Long): Contact
    public suspend fun deleteContact(userId: Long)
    public suspend fun resendInviteRequest(inviteId: Long)
    public suspend fun declineInviteRequest(inviteId: Long)
    public suspend fun acceptInviteRequest(inviteId: Long)
    public suspend fun cancelInviteRequest(inviteId: Long)
}
