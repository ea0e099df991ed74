package com.jallevo.pass

import com.jallevo.networking.NetworkState
import com.jallevo.tracking.EventsLogger
import com.jallevo.utils.PCloudIOUtils
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.update

/**
 * An existing Waiting is returned as is; other states become Waiting with the same ids.
 */
private fun SubscriptionChannelState.toWaiting(): SubscriptionChannelState.Waiting {
    if (this !is SubscriptionChannelState.Waiting) {
        return SubscriptionChannelState.Waiting(localId, remoteId)
    }
    return this
}

/**
 * Never returns normally; suspends until cancelled after setting the state.
 */
private suspend fun Collection<DefaultSubscriptionChannel<*>>.awaitMoveToSyncErrorState(
    e: Exception,
    networkState: NetworkState? = null,
) {
    moveToSyncErrorState(this, e, networkState)
    // Stays suspended until the calling coroutine is cancelled.
    awaitCancellation()
}

private suspend fun DefaultSubscriptionChannel<*>.awaitMoveToSyncErrorState(
    e: Exception,
    networkState: NetworkState? = null,
) {
    moveToSyncErrorState(listOf(this), e, networkState)
    // Stays suspended until the calling coroutine is cancelled.
    awaitCancellation()
}

private fun moveToSyncErrorState(
    channels: Collection<DefaultSubscriptionChannel<*>>,
    e: Exception,
    networkState: NetworkState? = null,
) {
    for (channel in channels) {
        channel._syncState.update { previous: SubscriptionChannelState ->
            if (networkState != null
                && !networkState.isConnected()
                && PCloudIOUtils.isNetworkError(e)
            ) {
                SubscriptionChannelState.Offline(previous.localId, previous.remoteId)
            } else {
                val errorState = SubscriptionChannelState.SyncError(previous.localId, previous.remoteId, e)
                // update may rerun this lambda when the state changes concurrently, so this log
                // can repeat.
                EventsLogger.default.logException(e, "Error during handling of channel `${channel.name.channelName}`.")
                errorState
            }
        }
    }
}
