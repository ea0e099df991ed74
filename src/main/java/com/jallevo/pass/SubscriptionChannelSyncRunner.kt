/*
 * Keeps a group of subscription channels in sync with a remote update source, running as a
 * long-lived coroutine loop. runSync first initializes each channel's state from stored event ids,
 * then repeatedly waits for the next update and runs it on the matching channels, recording remote
 * and local event ids in channelEventIdStore. Network failures while connected are retried with
 * exponential backoff and a fresh initialization. Any other failure moves the affected channels
 * into Offline or SyncError and suspends until the calling coroutine is cancelled.
 */
package com.jallevo.pass

import com.jallevo.networking.NetworkState
import com.jallevo.pass.accounts.PasswordsAccountEntry
import com.jallevo.tracking.EventsLogger
import com.jallevo.utils.LogTopic
import com.jallevo.utils.LogTopic.Companion.verbose
import com.jallevo.utils.PCloudIOUtils
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import java.util.concurrent.CancellationException
import kotlin.math.pow
import kotlinx.coroutines.awaitCancellation

/**
 * Base of the retry backoff in milliseconds, multiplied by 2 to the power of the retry count.
 */
private const val OFFLINE_BACKOFF_MILLIS_FACTOR = 500L

internal class SubscriptionChannelSyncRunner(
    val accountEntry: PasswordsAccountEntry,
    private val channelUpdateSource: ChannelUpdateSource,
    private val networkStateProvider: StateFlow<NetworkState>,
    private val channelEventIdStore: ChannelEventDataStore,
    private val logTopic: LogTopic = SubscriptionsLogTopic(accountEntry),

    ) {

    /**
     * Loops until cancelled or an error parks it. A successful update goes straight back to
     * waiting for the next one.
     */
    suspend fun runSync(activeChannels: Collection<DefaultSubscriptionChannel<*>>) {
        logTopic.verbose { "Sync started for $activeChannels." }

        // Set again after every backoff, so each retry re-reads stored event ids before waiting
        // for updates.
        var shouldInitializeLocalState = true
        var retryCounter = 0
        while (true) {
            try {
                if (shouldInitializeLocalState) {
                    initializeChannelStates(activeChannels)
                    shouldInitializeLocalState = false
                }

                runSyncOnce(activeChannels)
                // Reset only after a full successful pass, so five failures count as consecutive
                // only when nothing succeeds between them.
                retryCounter = 0
            } catch (e: Exception) {
                // Read once when the error is caught. The final error state uses this value even
                // if connectivity changes during the backoff.
                val networkState = networkStateProvider.value
                if (PCloudIOUtils.isNetworkError(e) && networkState.isConnected) {
                    if (retryCounter < 5) {
                        // retryCounter 0..4 gives delays of 500, 1000, 2000, 4000 and 8000 ms. The
                        // sixth consecutive network error skips this branch.
                        val delayMillis = 2f.pow(retryCounter).toLong() * OFFLINE_BACKOFF_MILLIS_FACTOR
                        retryCounter++
                        logTopic.verbose(e) {
                            "Sync network error, retrying after $delayMillis" +
                                    "ms, attempt #$retryCounter."
                        }
                        delay(delayMillis)
                        val currentNetworkState = networkStateProvider.value
                        if (currentNetworkState.isConnected) {
                            shouldInitializeLocalState = true
                            continue
                        }

                        // became offline while waiting to retry
                        logTopic.verbose(e) { "Sync error, became offline." }
                        // Does not return normally, because it suspends until cancellation. The
                        // lines after it only run when retries are exhausted or the error is not a
                        // retryable network error.
                        activeChannels.awaitMoveToSyncErrorState(e, currentNetworkState)
                    }
                }

                // Not a retryable network error, or retries exceeded.
                if (e is CancellationException) {
                    // Cancellation propagates instead of being turned into a channel error state.
                    throw e
                }
                logTopic.verbose(e) { "Sync error." }
                activeChannels.awaitMoveToSyncErrorState(e, networkState)
            }
        }
    }


    /**
     * Launches one child per channel and returns only when all of them finish. A failure in one
     * channel marks only that channel SyncError and does not cancel the others.
     */
    private suspend fun initializeChannelStates(activeChannels: Collection<DefaultSubscriptionChannel<*>>) {
        coroutineScope {
            val networkState = networkStateProvider.value
            activeChannels.forEach { channel ->
                launch {
                    try {
                        // Channels past Initializing keep their current ids and only move to
                        // StartingOrOffline with the current network state.
                        if (channel.state.value !is SubscriptionChannelState.Initializing) {
                            channel._syncState.update {
                                SubscriptionChannelState.StartingOrOffline(it.localId, it.remoteId, networkState)
                            }
                            return@launch
                        }

                        // Only initializing channels read persisted event ids for this account and
                        // channel name.
                        val (lastRemoteId, lastLocalId) = channelEventIdStore.get(accountEntry, channel.name.channelName)
                        channel._syncState.update {
                            SubscriptionChannelState.StartingOrOffline(lastRemoteId, lastLocalId, networkState)
                        }
                    } catch (e: Exception) {
                        if (e is CancellationException) {
                            throw e
                        }
                        EventsLogger.default.logException(e, "Error while initializing channel `${channel.name.channelName}`.")
                        channel._syncState.update { SubscriptionChannelState.SyncError(it.localId, it.remoteId, e) }
                    }
                }
            }
        }
    }

    /**
     * Handles exactly one update: every channel is reset to Waiting, the next update is taken from
     * channelUpdateSource, and only channels whose channelName matches the update's descriptor run
     * it.
     */
    private suspend fun runSyncOnce(activeChannels: Collection<DefaultSubscriptionChannel<*>>) {
        activeChannels.forEach { channel ->
            channel._syncState.update { it.toWaiting() }
        }

        // The descriptor names the channel, eventId identifies the update, and data is handed to
        // each matching channel's runSync.
        val (channelDescriptor, eventId, data) = channelUpdateSource.next(activeChannels)
        logTopic.verbose {
            "Channel update detected, [$channelDescriptor]->$eventId"
        }
        // The remote event id is stored before any channel runs, so it is recorded even if the
        // local sync below fails.
        withContext(Dispatchers.IO) {
            channelEventIdStore.setRemoteEventId(accountEntry, channelDescriptor.channelName, eventId)
        }

        // Waits for every matching channel. A channel that fails stays suspended in
        // awaitMoveToSyncErrorState, so this scope, and runSyncOnce, do not complete until
        // cancellation.
        coroutineScope {
            val channels = activeChannels.asSequence()
                .filter { it.name.channelName == channelDescriptor.channelName }

            for (channel in channels) {
                // Marked InProgress before launching, keeping the old local id and taking the new
                // event id as the remote id.
                channel._syncState.update {
                    SubscriptionChannelState.InProgress(it.localId, eventId)
                }
                launch {
                    try {
                        logTopic.verbose { "Running sync for [${channel.name}]" }
                        channel.runSync(data)
                        withContext(Dispatchers.IO) {
                            // The local event id is stored only after the channel applied the data
                            // successfully.
                            channelEventIdStore.setLocalEventId(accountEntry, channelDescriptor.channelName, eventId)
                        }
                        channel._syncState.update {
                            // Only a channel still InProgress becomes Waiting with both ids equal
                            // to eventId. Any other state set meanwhile is left unchanged.
                            if (it is SubscriptionChannelState.InProgress) {
                                SubscriptionChannelState.Waiting(eventId, eventId)
                            } else {
                                it
                            }
                        }
                    } catch (e: Exception) {
                        if (e is CancellationException) {
                            throw e
                        }
                        val networkState = networkStateProvider.value
                        channel.awaitMoveToSyncErrorState(e, networkState)
                    }
                }
            }
        }
    }
}

/**
 * Keeps the current ids. An existing Waiting instance is returned unchanged.
 */
private fun SubscriptionChannelState.toWaiting(): SubscriptionChannelState.Waiting {
    if (this !is SubscriptionChannelState.Waiting) {
        return SubscriptionChannelState.Waiting(localId, remoteId)
    }
    return this
}

/**
 * Applies the error state to every channel in the collection, then never returns normally.
 */
private suspend fun Collection<DefaultSubscriptionChannel<*>>.awaitMoveToSyncErrorState(
    e: Exception,
    networkState: NetworkState? = null,
) {
    moveToSyncErrorState(this, e, networkState)
    // Stays suspended until the calling coroutine is cancelled.
    awaitCancellation()
}

/**
 * Single-channel form of the collection overload.
 */
private suspend fun DefaultSubscriptionChannel<*>.awaitMoveToSyncErrorState(
    e: Exception,
    networkState: NetworkState? = null,
) {
    moveToSyncErrorState(listOf(this), e, networkState)
    // Stays suspended until the calling coroutine is cancelled.
    awaitCancellation()
}

/**
 * Chooses Offline only when a network state is given, it reports disconnected, and the error is a
 * network error. For example, a network error with isConnected false gives Offline, while the same
 * error while connected gives SyncError, which is also logged.
 */
private fun moveToSyncErrorState(
    channels: Collection<DefaultSubscriptionChannel<*>>,
    e: Exception,
    networkState: NetworkState? = null,
) {
    for (channel in channels) {
        channel._syncState.update { previous: SubscriptionChannelState ->
            if (networkState != null
                && !networkState.isConnected
                && PCloudIOUtils.isNetworkError(e)
            ) {
                SubscriptionChannelState.Offline(previous.localId, previous.remoteId)
            } else {
                val errorState = SubscriptionChannelState.SyncError(previous.localId, previous.remoteId, e)
                EventsLogger.default.logException(e, "Error during handling of channel `${channel.name.channelName}`.")
                errorState
            }
        }
    }
}
