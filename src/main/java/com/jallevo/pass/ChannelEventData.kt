/*
 * Holds the last local and remote event ids for one account channel.
 */
package com.jallevo.pass

data class ChannelEventData(
    val localEventId: Long,
    val remoteEventId: Long
)
