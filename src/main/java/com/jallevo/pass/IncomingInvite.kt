/*
 * Invite whose direction is fixed to Incoming; the companion invoke lets callers write
 * IncomingInvite(...) and receive a DefaultIncomingInvite built from the four values.
 */
package com.jallevo.pass

import kotlin.time.Instant

interface IncomingInvite : Invite {

    override val direction: Direction
        get() = Direction.Incoming

    companion object {
        operator fun invoke(
            inviteId: Long,
            email: String,
            dateModified: Instant,
            dateCreated: Instant,
        ): IncomingInvite {
            return DefaultIncomingInvite(
                inviteId,
                email,
                dateModified,
                dateCreated
            )
        }
    }
}
