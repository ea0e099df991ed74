/*
 * Lists the outcomes of looking up a contact to share with, and maps each outcome to the exception
 * that reports it. Outcomes that block sharing because a request or invite is pending carry a
 * direction saying whether it is incoming or outgoing. Only Match carries the contact that was
 * found.
 */
package com.jallevo.pass.shares

import com.jallevo.pass.Contact
import com.jallevo.pass.Direction
import com.jallevo.networking.api.ApiException
import com.jallevo.pass.InviteNotAcceptedException
import com.jallevo.pass.NoSuchContactException

sealed class ContactResolution {
    object AlreadyShared : ContactResolution()
    object NotFound : ContactResolution()
    data class Match(val contact: Contact) : ContactResolution()

    sealed class ShareRequestNotFinished(val direction: Direction) : ContactResolution()
    object OutgoingShareNotAccepted : ShareRequestNotFinished(Direction.Outgoing)
    object IncomingShareNotAccepted : ShareRequestNotFinished(Direction.Incoming)

    sealed class ContactInviteNotAccepted(val direction: Direction) : ContactResolution()
    object IncomingInviteNotAccepted : ContactInviteNotAccepted(Direction.Incoming)
    object OutgoingInviteNotAccepted : ContactInviteNotAccepted(Direction.Outgoing)
}

/**
 * Gets the [Exception] this resolution represents, or null if it represents none.
 */
fun ContactResolution.toExceptionOrNull(): Exception? = when (this) {
    // Both invite outcomes go through the one ContactInviteNotAccepted branch, which passes their
    // direction on. Match falls through to else and gives null.
    ContactResolution.AlreadyShared -> ApiException(2024L)
    ContactResolution.NotFound -> NoSuchContactException(-1L)
    is ContactResolution.ContactInviteNotAccepted -> InviteNotAcceptedException(this.direction)
    ContactResolution.IncomingShareNotAccepted -> ApiException(2030L)
    ContactResolution.OutgoingShareNotAccepted -> ApiException(2027L)
    else -> null
}
