/*
 * Holds a sync state for one named channel, streams change values to collectors and tracks whether
 * the channel is active. Sync handlers registered under string tags feed a single combined
 * handler, and runSync invokes it against the private changes flow. activate hands out one
 * activation flow per instance; while collected it mirrors the state into isActive, fails on a
 * SyncError and forwards changes, and disposing the instance closes it. State updates retry in
 * compare-and-set loops, so concurrent callers do not overwrite each other.
 */
package com.jallevo.pass

import com.jallevo.pass.SubscriptionChannelState.Idle
import com.jallevo.pass.SubscriptionChannelState.Initializing
import com.jallevo.pass.SubscriptionChannelState.Offline
import com.jallevo.pass.SubscriptionChannelState.SyncError
import com.jallevo.utils.Disposable
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

internal class DefaultSubscriptionChannel<T>(override val name: SubscriptionChannelDescriptor<T>) :
    SubscriptionChannel<T>, Disposable by Disposable.create() {

    /**
     * With no replay and an unbounded extra buffer, emitting never suspends, but values emitted
     * while nobody collects are dropped.
     */
    private val _changes: MutableSharedFlow<T> =
        MutableSharedFlow(replay = 0, extraBufferCapacity = Int.MAX_VALUE)

    internal val _syncState: MutableStateFlow<SubscriptionChannelState> =
        MutableStateFlow(SubscriptionChannelState.Initializing)

    private val _isActive: MutableStateFlow<Boolean> = MutableStateFlow(false)

    private val syncHandlers = ConcurrentHashMap<String, SubscriptionChannelSyncHandler<T>>()

    private val syncHandler = SubscriptionChannelSyncHandler.of(syncHandlers.values)

    private val activationFlow: Flow<T> = createActivationFlow()

    public override val state: StateFlow<SubscriptionChannelState> = _syncState.asStateFlow()

    public override val isActive: StateFlow<Boolean> = _isActive.asStateFlow()

    public override val changes: SharedFlow<T> = _changes.asSharedFlow()

    private fun createActivationFlow(): Flow<T> =
        channelFlow {
                // Closing the channel once this instance gets disposed.
                this@DefaultSubscriptionChannel += { close(cause = null) }
                // Tracks the active flag while the activation flow is collected.
                launch {
                    try {
                        if (_syncState.value !is Offline) {
                            // Any starting state other than Offline, such as Initializing, counts
                            // as active right away.
                            _isActive.compareAndSet(expect = false, update = true)
                        }
                        _syncState.collect { state ->
                            if (state is Idle) {
                                _isActive.compareAndSet(expect = false, update = true)
                            } else if (state is Offline) {
                                _isActive.compareAndSet(expect = true, update = false)
                            }
                        }
                    } finally {
                        // Runs when collection ends or is cancelled, so the flag is always cleared
                        // after the last collector leaves this coroutine.
                        _isActive.value = false
                    }
                }
                // Fails the activation flow with the error of a sync failure.
                launch { _syncState.collect { if (it is SyncError) throw it.error } }
                // Changes emitted before this subscription starts are missed, because changes has
                // no replay.
                launch { changes.collect { send(it) } }
            }
            .flowOn(Dispatchers.Default)

    public override fun activate(): Flow<T> {
        return activationFlow
    }

    public override fun reset(): Boolean {
        // For example, a SyncError with localId equal to Initializing.localId becomes Initializing
        // and returns true. Any other SyncError becomes Idle with the same ids. Other states stay
        // unchanged and return true only if already Idle or Initializing.
        while (true) {
            val value = _syncState.value
            val newValue =
                when {
                    value is SyncError && value.localId == Initializing.localId -> Initializing
                    value is SyncError -> Idle(value.localId, value.remoteId)
                    else -> value
                }
            if (_syncState.compareAndSet(value, newValue)) {
                return newValue is Idle || newValue == Initializing
            }
        }
    }

    internal fun updateState(
        action: (SubscriptionChannelState) -> SubscriptionChannelState
    ): SubscriptionChannelState {
        while (true) {
            val prev = _syncState.value
            // action can run several times when another thread changes the state in between, so it
            // should have no side effects.
            val next = action(prev)
            if (_syncState.compareAndSet(prev, next)) return next
        }
    }

    internal fun setState(newState: SubscriptionChannelState) {
        _syncState.value = newState
    }

    internal suspend fun runSync(data: Any? = null) {
        // A null argument is passed to the handler as Unit, with the private changes flow as the
        // receiver.
        with(syncHandler) { _changes.invoke(data ?: Unit) }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Equality and hashCode depend only on name, so two instances with the same descriptor are
        // interchangeable as map keys.
        if (javaClass != other?.javaClass) return false
        other as DefaultSubscriptionChannel<*>
        if (name != other.name) return false

        return true
    }

    override fun hashCode(): Int {
        return name.hashCode()
    }

    internal val hasHandlers: Boolean
        get() = syncHandlers.isNotEmpty()

    /**
     * Returns true only when the tag was free; an existing handler under that tag is kept.
     */
    internal fun add(
        handler: SubscriptionChannelSyncHandler<T>,
        tag: String,
    ) =
        syncHandlers.putIfAbsent(tag, handler) == null

    /**
     * Removes the entry only when the tag still maps to this handler.
     */
    internal fun remove(
        handler: SubscriptionChannelSyncHandler<T>,
        tag: String,
    ) =
        syncHandlers.remove(tag, handler)

    override fun toString(): String {
        return "Channel(name=${name.channelName})"
    }
}
