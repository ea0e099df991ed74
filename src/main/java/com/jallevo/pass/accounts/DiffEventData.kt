package com.jallevo.pass.accounts

/**
 * A data class representing the values of a diff event ids from the store.
 */
data class DiffEventData(
    val localEventId: Long,
    val remoteEventId: Long
)
