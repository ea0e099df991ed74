package com.jallevo.pass

interface ChannelUpdateSource {

    /**
     * Takes the next update from any of the given channels. The result may be null.
     */
    suspend fun next(channels: Collection<SubscriptionChannel<*>>): ChannelUpdate<*>?
}
