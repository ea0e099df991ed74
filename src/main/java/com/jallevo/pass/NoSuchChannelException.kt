/*
 * Exception for an unregistered channel; as a data class, equality compares descriptors.
 */
package com.jallevo.pass

data class NoSuchChannelException(
    val channelName: SubscriptionChannelDescriptor<*>
) : Exception("Channel `$channelName` not registered")
