package com.jallevo.pass

import com.jallevo.networking.NetworkState
import com.jallevo.pass.accounts.PasswordsAccountEntry
import com.jallevo.utils.Disposable
import com.jallevo.utils.LogTopic
import com.jallevo.utils.LogTopic.Companion.verbose
import com.jallevo.utils.addTo
import com.jallevo.utils.plusAssign
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.updateAndGet
import kotlin.time.Duration.Companion.milliseconds

/**
 * Manages per-account subscription channels and their synchronization.
 */
internal class AccountSubscriptionsRunner(
    private val accountEntry: PasswordsAccountEntry,
    channelUpdateSource: ChannelUpdateSource,
    private val networkStateProvider: StateFlow<NetworkState>,
    channelEventIdStore: ChannelEventDataStore,
    private val logTopic: LogTopic = SubscriptionsLogTopic(accountEntry)
) : Disposable by Disposable.create() {

    /**
     * SupervisorJob keeps one failing child from cancelling the others, and registering the scope
     * means disposing this runner cancels every coroutine launched here.
     */
    private val accountScope = CoroutineScope(SupervisorJob() + Dispatchers.Default).also { this += it }

    private val registeredChannelsFlow: MutableStateFlow<Map<SubscriptionChannelDescriptor<*>, DefaultSubscriptionChannel<*>>> =
        MutableStateFlow(emptyMap())
    /**
     * Serializes sync runs: collectLatest cancels the previous block, but a new run still waits
     * until the cancelled one releases the lock.
     */
    private val syncMutex = Mutex()

    private val syncRunner = SubscriptionChannelSyncRunner(
        accountEntry,
        channelUpdateSource,
        networkStateProvider,
        channelEventIdStore,
        logTopic
    )

    init {
        // Once channel activity settles, sync the set of currently active channels.
        accountScope.launch {
            // flatMapLatest restarts the activity watch over the new channel set whenever a
            // channel is registered or removed.
            registeredChannelsFlow
                .flatMapLatest { channels ->
                    val allChannels = channels.values
                    // A burst of isActive changes within one second yields a single snapshot. The
                    // snapshot reads each channel's current value, not the emitted one. With no
                    // channels, merge completes without emitting, so nothing syncs.
                    allChannels.asSequence().map(ActiveChannelMapper).asIterable().merge()
                        .debounce(1000.milliseconds)
                        .transformLatest { _ ->
                            emit(allChannels.filterTo(mutableSetOf()) { it.isActive.value })
                        }
                }
                .distinctUntilChanged()
                .collectLatest { activeStates ->
                    if (activeStates.isNotEmpty()) {
                        // An equal set of active channels is skipped by distinctUntilChanged, and
                        // an empty set is never synced.
                        syncMutex.withLock {
                            syncRunner.runSync(activeStates)
                        }
                    }
                }
        }
    }

    // Moves network-related error states to idle/offline whenever the network or channel state changes.
    private fun DefaultSubscriptionChannel<*>.advanceNetworkErrorStates() {
        // The job is tied to the channel, so disposing the channel stops this watcher.
        this += accountScope.launch(Dispatchers.Default) {
            // combine only serves as a trigger; the network state is read fresh below.
            combine(networkStateProvider, this@advanceNetworkErrorStates.state) { _, _ -> }
                .collectLatest {
                    val networkState = networkStateProvider.value
                    _syncState.update {
                        if (
                            it.originatesFromNetworkProblem ||
                            it is SubscriptionChannelState.Idle && !networkState.isConnected
                        ) {
                            // Network-originated states, and Idle while disconnected, become
                            // IdleOrOffline keeping both ids; other states pass through unchanged.
                            SubscriptionChannelState.IdleOrOffline(
                                it.localId,
                                it.remoteId,
                                networkState
                            )
                        } else it
                    }
                }
        }
    }

    /**
     * Returns the subscription channel that is registered for the given [SubscriptionChannelDescriptor].
     *
     * @throws NoSuchChannelException if a channel for the descriptor is not registered.
     */
    @Throws(NoSuchChannelException::class)
    fun <T> get(name: SubscriptionChannelDescriptor<T>): DefaultSubscriptionChannel<T> {
        // Unchecked cast: it relies on the descriptor's type matching the registered channel's
        // type.
        val state: DefaultSubscriptionChannel<T> =
            cast(registeredChannelsFlow.value.getOrElse(name) { throw NoSuchChannelException(name) })
        return state
    }

    /**
     * Adds a handler to the subscription channel for the given descriptor.
     * If a channel for the descriptor already exists, the handler is added to it, otherwise a new channel is created.
     *
     * @param name The descriptor of the channel to subscribe to.
     * @param handler The handler to notify when updates occur.
     * @param tag A tag identifying the handler within the channel.
     *
     * @return A [SubscriptionChannel] that can be used to monitor and query the state of the subscription.
     */
    fun <T> addHandler(
        name: SubscriptionChannelDescriptor<T>,
        handler: SubscriptionChannelSyncHandler<T>,
        tag: String
    ): SubscriptionChannel<T> {
        val state = synchronized(registeredChannelsFlow) { registeredChannelsFlow.updateAndGet {
            val channel = it[name]
            if (channel != null) {
                cast<T>(channel).add(handler, tag)
                it
            } else {
                val newState = DefaultSubscriptionChannel(name)
                // Ties the channel's lifetime to this runner, so disposing the runner disposes
                // every channel.
                newState.addTo(this)
                // For a topic named "subs" and a channel "notes", this gives "subs[notes]".
                val topic = logTopic.copy("${logTopic.name}[${newState.name.channelName}]")
                newState.logSyncStateChanges(topic)
                newState.logActiveStateChanges(topic)
                newState.advanceNetworkErrorStates()
                // Reset the sync state to idle once the channel is disposed.
                newState += {
                    newState._syncState.update { syncState ->
                        SubscriptionChannelState.Idle(syncState.localId, syncState.remoteId)
                    }
                }
                newState.add(handler, tag)
                it + (name to newState)
            }
        } }
        // The update lambda always leaves an entry under name, so this is non-null.
        return cast(state[name]!!)
    }

    fun <T> removeHandler(
        name: SubscriptionChannelDescriptor<T>,
        handler: SubscriptionChannelSyncHandler<T>,
        tag: String,
    ): Boolean {
        var removed = false
        synchronized(registeredChannelsFlow) { registeredChannelsFlow.update {
            val channel = it[name]
            // False when no channel exists or the handler and tag pair was not registered.
            removed = channel != null && cast<T>(channel).remove(handler, tag)
            // Channels left without handlers are disposed and unregistered.
            if (removed && !channel!!.hasHandlers) {
                channel.dispose()
                it.minus(name)
            } else it
        } }
        return removed
    }

    fun getAccountEntry() = accountEntry

    val hasSubscriptionChannels
        get() = registeredChannelsFlow.value.isNotEmpty()

    /**
     * Type arguments are erased, so a mismatch surfaces only when the channel is used.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <I> cast(channel: DefaultSubscriptionChannel<*>): DefaultSubscriptionChannel<I> {
        return channel as DefaultSubscriptionChannel<I>
    }

    private fun DefaultSubscriptionChannel<*>.logSyncStateChanges(logTopic: LogTopic) {
        this += accountScope.launch {
            state.collect { state ->
                logTopic.verbose((state as? SubscriptionChannelState.SyncError)?.error) { "Sync state changed: $state" }
            }
        }
    }

    private fun DefaultSubscriptionChannel<*>.logActiveStateChanges(logTopic: LogTopic) {
        this += accountScope.launch {
            isActive.collect { isActive ->
                logTopic.verbose { "isActive=$isActive" }
            }
        }
    }
}
