package com.jallevo.pass.shares

import com.jallevo.networking.api.ApiException
import com.jallevo.pass.InviteNotAcceptedException
import com.jallevo.pass.NoSuchContactException

/**
 * Gets the [Exception] this resolution represents, or null if it represents none.
 */
fun ContactResolution.toExceptionOrNull(): Exception? = when (this) {
    // Only the five cases below give an exception; every other resolution falls to else and
    // returns null.
    ContactResolution.AlreadyShared -> ApiException(2024L)
    ContactResolution.NotFound -> NoSuchContactException(-1L)
    is ContactResolution.ContactInviteNotAccepted -> InviteNotAcceptedException(this.direction)
    ContactResolution.IncomingShareNotAccepted -> ApiException(2030L)
    ContactResolution.OutgoingShareNotAccepted -> ApiException(2027L)
    else -> null
}
