/*
 * One stored row of local and remote event ids per account, location and channel.
 */
package com.jallevo.pass.accounts

data class DiffEventIds(
    val id: Long,
    val accountId: Long,
    val locationId: Long,
    val channel: String,
    val localEventId: Long,
    val remoteEventId: Long,
)
