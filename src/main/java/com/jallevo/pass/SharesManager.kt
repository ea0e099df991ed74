/*
 * Declares the suspend operations for sharing an entry with another user and for changing or
 * stopping that share. It also covers a password-based keys exchange that the sender starts,
 * updates or cancels and the receiver finishes or declines.
 */
package com.jallevo.pass

import com.jallevo.Options

interface SharesManager {
    
    /**
     * sendEmail defaults to true, so callers must pass false to skip the email.
     */
    suspend fun shareEntry(
        entryId: Long,
        targetUserId: Long,
        permissions: Options<SharePermission>,
        sendEmail: Boolean = true
    )

    suspend fun updateShare(
        entryId: Long,
        toUserId: Long,
        permissions: Options<SharePermission>,
    )

    suspend fun sendSharedEntryEmail(entryId: Long, targetUserId: Long)

    suspend fun stopShare(entryId: Long, toUserId: Long)

    suspend fun startKeysExchange(
        toUserId: Long,
        permissions: Options<SharePermission>,
        password: String,
        targetEntryIds: Iterable<Long>? = null
    )

    suspend fun updateKeysExchange(
        toUserId: Long,
        newPassword: String? = null,
        permissions: Options<SharePermission>
    )

    suspend fun finishKeysExchange(
        fromUserId: Long,
        password: String
    )

    suspend fun declineKeysExchange(fromUserId: Long)

    suspend fun cancelKeysExchange(toUserId: Long)
}
