/*
 * Adds companion builders that choose a state from network connectivity, plus checks for whether a
 * state comes from a network problem or marks an initial sync.
 */
@file:JvmName("SubscriptionChannelStateKt")

package com.jallevo.pass

import com.jallevo.networking.NetworkState
import com.jallevo.utils.PCloudIOUtils

@Suppress("FunctionName")
inline fun SubscriptionChannelState.Companion.IdleOrOffline(
    localId: Long,
    remoteId: Long,
    networkState: NetworkState,
): SubscriptionChannelState {
    // With no connection the result is Offline, and the same ids are kept.
    return if (networkState.isConnected)
        SubscriptionChannelState.Idle(localId, remoteId)
    else
        SubscriptionChannelState.Offline(localId, remoteId)
}

@Suppress("FunctionName")
inline fun SubscriptionChannelState.Companion.StartingOrOffline(
    localId: Long,
    remoteId: Long,
    networkState: NetworkState,
): SubscriptionChannelState {
    return if (networkState.isConnected)
        SubscriptionChannelState.Starting(localId, remoteId)
    else
        SubscriptionChannelState.Offline(localId, remoteId)
}

inline val SubscriptionChannelState.originatesFromNetworkProblem: Boolean
    get() {
        // Offline always counts, while a SyncError counts only when PCloudIOUtils classifies its
        // error as a network error.
        return this is SubscriptionChannelState.Offline || (this is SubscriptionChannelState.SyncError && PCloudIOUtils.isNetworkError(error))
    }

inline val SubscriptionChannelState.isInitialSync: Boolean
    get() {
        // Only Active states qualify, so Starting(0, 42) is an initial sync but Idle(0, 42) is
        // not.
        return this is SubscriptionChannelState.Active && localId == 0L
    }
