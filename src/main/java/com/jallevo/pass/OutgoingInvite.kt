/*
 * Sets direction to Outgoing for this invite type; the companion's invoke lets callers write
 * OutgoingInvite(...) to get the default implementation.
 */
package com.jallevo.pass

import kotlin.time.Instant

sealed interface OutgoingInvite : Invite {

    override val direction: Direction
        get() = Direction.Outgoing

    companion object {
        operator fun invoke(
            inviteId: Long,
            email: String,
            dateModified: Instant,
            dateCreated: Instant,
        ): OutgoingInvite {
            return DefaultOutgoingInvite(inviteId, email, dateModified, dateCreated)
        }
    }
}
