package com.jallevo.pass.shares

import com.jallevo.pass.Contact
import com.jallevo.pass.Direction

/**
 * Result of resolving one email for sharing; each lookup yields exactly one case.
 */
sealed class ContactResolution {
    object AlreadyShared : ContactResolution()
    object NotFound : ContactResolution()
    data class Match(val contact: Contact) : ContactResolution()

    /**
     * Direction tells whether the unaccepted request was sent or received; each subclass fixes it.
     */
    sealed class ShareRequestNotFinished(val direction: Direction) : ContactResolution()
    object OutgoingShareNotAccepted : ShareRequestNotFinished(Direction.Outgoing)
    object IncomingShareNotAccepted : ShareRequestNotFinished(Direction.Incoming)

    sealed class ContactInviteNotAccepted(val direction: Direction) : ContactResolution()
    object IncomingInviteNotAccepted : ContactInviteNotAccepted(Direction.Incoming)
    object OutgoingInviteNotAccepted : ContactInviteNotAccepted(Direction.Outgoing)
}
