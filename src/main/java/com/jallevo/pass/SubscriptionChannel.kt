/*
 * Defines what a subscription channel exposes: its descriptor, a StateFlow of sync state, a
 * SharedFlow of changes and an active flag, with activate returning a Flow and reset returning a
 * Boolean.
 */
package com.jallevo.pass

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emptyFlow

sealed interface SubscriptionChannel<T> {
    val name: SubscriptionChannelDescriptor<T>

    val state: StateFlow<SubscriptionChannelState>

    val changes: SharedFlow<T>

    val isActive: StateFlow<Boolean>

    fun activate(): Flow<T>

    fun reset(): Boolean

    companion object

    /**
     * This channel is fixed in a SyncError state built from -1, -1 and the given exception. It is
     * never active, emits nothing, and reset always returns false.
     */
    class Invalid<T>(channel: SubscriptionChannelDescriptor<T>,
                     e: Exception
    ) : SubscriptionChannel<T> {

        override val name: SubscriptionChannelDescriptor<T> = channel

        override val changes: SharedFlow<T> = MutableSharedFlow()

        override val state: StateFlow<SubscriptionChannelState> =
            MutableStateFlow(SubscriptionChannelState.SyncError(-1, -1, error = e))

        override val isActive: StateFlow<Boolean> = MutableStateFlow(false)

        override fun activate(): Flow<T> {
            return emptyFlow()
        }

        override fun reset(): Boolean {
            return false
        }
    }
}
