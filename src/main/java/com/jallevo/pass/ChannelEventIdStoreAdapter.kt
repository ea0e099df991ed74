/*
 * Implements ChannelEventDataStore by handing each call to a DiffEventIdStore inside withContext
 * on the given dispatcher. That dispatcher defaults to Dispatchers.IO, so the store's calls run
 * off the caller's thread. The adapter keeps no state of its own, and the single reads and writes
 * map one to one onto the store's methods.
 */
package com.jallevo.pass

import com.jallevo.pass.accounts.DiffEventIdStore
import com.jallevo.pass.accounts.PasswordsAccountEntry
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ChannelEventIdStoreAdapter(
    private val diffEventIdStore: DiffEventIdStore,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : ChannelEventDataStore {

    override suspend fun get(
        accountEntry: PasswordsAccountEntry,
        channel: String
    ): ChannelEventData {
        // The result of the execute block becomes get's return value after the context switch.
        return withContext(dispatcher) {
            // Both ids are read inside one execute call rather than through two separate
            // getLocalEventId and getRemoteEventId calls on the store.
            diffEventIdStore.execute {
                ChannelEventData(
                    localEventId = getLocalEventId(accountEntry, channel),
                    remoteEventId = getRemoteEventId(accountEntry, channel),
                )
            }
        }
    }

    override suspend fun getLocalEventId(accountEntry: PasswordsAccountEntry, channel: String): Long {
        return withContext(dispatcher) {
            diffEventIdStore.getLocalEventId(accountEntry, channel)
        }
    }

    override suspend fun getRemoteEventId(
        accountEntry: PasswordsAccountEntry,
        channel: String
    ): Long {
        return withContext(dispatcher) {
            diffEventIdStore.getRemoteEventId(accountEntry, channel)
        }
    }

    override suspend fun setLocalEventId(
        accountEntry: PasswordsAccountEntry,
        channel: String,
        value: Long
    ) {
        // The setter returns only after the store's write has finished on the dispatcher.
        withContext(dispatcher) {
            diffEventIdStore.setLocalEventId(accountEntry, channel, value)
        }
    }

    override suspend fun setRemoteEventId(
        accountEntry: PasswordsAccountEntry,
        channel: String,
        value: Long
    ) {
        withContext(dispatcher) {
            diffEventIdStore.setRemoteEventId(accountEntry, channel, value)
        }
    }
}
