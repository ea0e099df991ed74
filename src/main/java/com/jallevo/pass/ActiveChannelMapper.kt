package com.jallevo.pass

import kotlinx.coroutines.flow.Flow

// Maps a channel to its activity state.
internal object ActiveChannelMapper : Function1<DefaultSubscriptionChannel<*>, Flow<Boolean>> {
    /**
     * Passed as a function to map each registered channel.
     */
    override fun invoke(channel: DefaultSubscriptionChannel<*>): Flow<Boolean> {
        return channel.isActive
    }
}
