package com.jallevo.account

import com.jallevo.utils.Disposable
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.onFailure
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.callbackFlow

/**
 *
 * A class that is responsible for providing access to account credentials.
 * Use the [getAccessToken][getAccessToken] method to obtain credentials for a specific [entry][entry].
 * Clients are allowed to cache the obtained access token over the lifetime of the [storage][AccountStorage] instance.
 */
interface AccountStorage<
        AccountType> {

    val allAccounts: List<AccountType>

    val accountCount: Int

    /**
     * Returns the auth token for the specified [entry][entry]
     */
    fun getAccessToken(entry: AccountType): String?

    /**
     * The default check scans the whole account list and relies on the entry type's equals;
     * implementations may override it with a cheaper lookup.
     */
    operator fun contains(entry: AccountType): Boolean {
        return allAccounts.contains(entry)
    }

    /**
     * Use this method to get the default user account information.
     */
    fun getDefaultAccount(tag: String? = null): AccountType?

    /**
     * Gets the value of the specified [propertyName] from the specified [entry]
     */
    @Throws(com.jallevo.pass.accounts.NoSuchAccountException::class)
    fun getProperty(entry: AccountType, propertyName: String): String?

    /**
     * Registers a [listener] that will get called every time the underlying storage is changed.
     */
    fun registerOnInvalidatedObserver(listener: OnStorageInvalidatedObserver)

    /**
     * Unregisters a previously registered [listener] from the storage change notifications.
     */
    fun unregisterOnInvalidatedObserver(listener: OnStorageInvalidatedObserver)

    /**
     * An interface that listens for storage changes.
     */
    fun interface OnStorageInvalidatedObserver {

        /**
         * To be implemented by the listener class that will get called when the storage is changed.
         */
        fun onInvalidated()
    }

    companion object {

        /**
         * The listener is registered at once; disposing the returned handle unregisters it, so the
         * caller must keep the handle for as long as it wants updates.
         */
        fun AccountStorage<*>.addOnStorageInvalidatedListener(listener: OnStorageInvalidatedObserver): Disposable {
            registerOnInvalidatedObserver(listener)
            return Disposable.create { unregisterOnInvalidatedObserver(listener) }
        }

        /**
         * The listener is registered only while the flow is collected. The buffer of one with
         * DROP_OLDEST collapses bursts, so a slow collector sees at least one signal after the
         * latest change rather than one per change.
         */
        fun AccountStorage<*>.monitor(): Flow<Unit> {
            return callbackFlow {
                val listener = OnStorageInvalidatedObserver {
                    // The downstream buffer fuses into this channel, so the send does not wait. A
                    // failure means the channel is closed, and its cause is rethrown into the
                    // caller of onInvalidated.
                    trySendBlocking(Unit).onFailure { throw it!! }
                }
                registerOnInvalidatedObserver(listener)
                // Runs when collection is cancelled or the flow closes, so no listener outlives
                // its collector.
                awaitClose { unregisterOnInvalidatedObserver(listener)  }
            }.buffer(1, BufferOverflow.DROP_OLDEST)
        }
    }
}
