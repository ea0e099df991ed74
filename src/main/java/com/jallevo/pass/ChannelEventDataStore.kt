/*
 * Reads and writes the local and remote event ids kept per account and channel name. get returns
 * both ids at once, and each setter replaces one id without touching the other.
 */
package com.jallevo.pass

import com.jallevo.pass.accounts.PasswordsAccountEntry

interface ChannelEventDataStore {

    suspend fun get(accountEntry: PasswordsAccountEntry, channel: String): ChannelEventData

    suspend fun getLocalEventId(accountEntry: PasswordsAccountEntry, channel: String): Long

    suspend fun getRemoteEventId(accountEntry: PasswordsAccountEntry, channel: String): Long

    suspend fun setLocalEventId(
        accountEntry: PasswordsAccountEntry,
        channel: String,
        value: Long
    )

    suspend fun setRemoteEventId(
        accountEntry: PasswordsAccountEntry,
        channel: String,
        value: Long
    )
}
