package com.jallevo.pass

import kotlin.time.Instant

/**
 * A contact invitation by e-mail: sent by this account (Outgoing, a request) or received by it
 * (Incoming), until it is accepted, declined or cancelled. Written for this build: the first
 * commit names it (ContactsChange.Invite, IncomingInvite, OutgoingInvite, the stores) but holds no
 * file with it.
 */
sealed interface Invite : ContactMetadata {

    val inviteId: Long

    val direction: Direction

    companion object {
        /** The invite of the given direction: an IncomingInvite or an OutgoingInvite. */
        operator fun invoke(
            inviteId: Long,
            email: String,
            direction: Direction,
            dateModified: Instant,
            dateCreated: Instant,
        ): Invite = when (direction) {
            Direction.Incoming -> IncomingInvite(inviteId, email, dateModified, dateCreated)
            Direction.Outgoing -> OutgoingInvite(inviteId, email, dateModified, dateCreated)
        }
    }
}
