/*
 * Internal exception whose message names user and direction, keeping neither as property.
 */
package com.jallevo.pass

internal class NoSuchShareRequestException(userId: Long, direction: Direction) : Exception(
    "No such share request for user ID=$userId, direction=$direction"
)
