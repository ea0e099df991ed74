/*
 * Immutable value pairing channel names with the element class.
 */
package com.jallevo.pass

data class DefaultChannelDescriptor<T>(
    override val channelName: String,
    override val channelDiffIdName: String,
    override val type: Class<T>,
) : SubscriptionChannelDescriptor<T>
