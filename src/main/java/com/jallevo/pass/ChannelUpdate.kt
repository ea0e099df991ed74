/*
 * Pairs one channel's payload with the remote event id it came with.
 */
package com.jallevo.pass

data class ChannelUpdate<T>(
    val channel: SubscriptionChannelDescriptor<*>,
    val remoteEventId: Long,
    val data: T
)
