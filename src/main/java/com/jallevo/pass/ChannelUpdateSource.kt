package com.jallevo.pass

interface ChannelUpdateSource {

    /**
     * Takes the next update from any of the given channels.
     */
    suspend fun next(channels: Collection<SubscriptionChannel<*>>): ChannelUpdate<*>
}
