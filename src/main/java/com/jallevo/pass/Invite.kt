package com.jallevo.pass

/**
 * A contact invitation by e-mail: sent by this account (Outgoing, a request) or received by it
 * (Incoming), until it is accepted, declined or cancelled. Written for this build: the first
 * commit names it (ContactsChange.Invite, IncomingInvite, OutgoingInvite, the stores) but holds no
 * file with it.
 */
sealed interface Invite : ContactMetadata {

    val inviteId: Long

    val direction: Direction
}
