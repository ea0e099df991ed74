/*
 * Reduces several subscription channels to one observable state, the most urgent by priority, held
 * in the view model scope, and resets only the channels whose current state is a sync error.
 */
package com.jallevo

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jallevo.pass.SubscriptionChannel
import com.jallevo.pass.SubscriptionChannelState
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn

abstract class MultiSubscriptionChannelsViewModel(
    private val allChannels: List<SubscriptionChannel<*>>,
) : ViewModel() {

    constructor(vararg channels: SubscriptionChannel<*>) : this(channels.toList())

    /**
     * Shared eagerly, so it holds a value at once. The initial value applies the same priority
     * rule to the current states. An empty channel list throws IllegalArgumentException when the
     * view model is built.
     */
    val mergedChannelState = mergeSubscriptionChannelStates(allChannels)
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = allChannels.map { it.state.value }
                .maxBy { state -> state.getPriority() }
        )

    fun retryFailedChannels() {
        allChannels.forEach { channel ->
            if (channel.state.value is SubscriptionChannelState.SyncError) {
                channel.reset()
            }
        }
    }
}
