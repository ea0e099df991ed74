/*
 * Ranks channel states by urgency and merges several channel state flows into one flow that emits
 * the highest-ranked current state.
 */
@file:JvmName("MultiSubscriptionChannelsViewModelKt")

package com.jallevo

import com.jallevo.pass.SubscriptionChannel
import com.jallevo.pass.SubscriptionChannelState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/**
 * A higher number means more urgent, from Idle at 0 up to Offline at 5 and SyncError at 6. The
 * when covers every listed state.
 */
internal fun SubscriptionChannelState.getPriority(): Int {
    return when (this) {
        is SubscriptionChannelState.Idle -> 0
        is SubscriptionChannelState.Waiting -> 1
        is SubscriptionChannelState.Initializing -> 2
        is SubscriptionChannelState.Starting -> 3
        is SubscriptionChannelState.InProgress -> 4
        is SubscriptionChannelState.Offline -> 5
        is SubscriptionChannelState.SyncError -> 6
    }
}

internal fun mergeSubscriptionChannelStates(
    channels: Collection<SubscriptionChannel<*>>,
): Flow<SubscriptionChannelState> {
    // A single channel returns its own flow unchanged, and an empty collection throws
    // IllegalArgumentException.
    return when (channels.size) {
        1 -> channels.first().state
        0 -> throw IllegalArgumentException("Empty channel collection.")
        else -> {
            // combine waits for each flow's first value, then emits again on any change. For
            // example, Idle, InProgress and SyncError together yield SyncError.
            combine(channels.map { it.state }) { states ->
                states.maxBy { state -> state.getPriority() }
            }
        }
    }
}
