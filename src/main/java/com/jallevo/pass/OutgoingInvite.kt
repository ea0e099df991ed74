package com.jallevo.pass

import kotlin.time.Instant as ob4

sealed interface OutgoingInvite : Invite {

    /**
     * Every implementation reports Outgoing unless it overrides direction.
     */
    override val direction: Direction
        get() = Direction.Outgoing

    companion object {
        operator fun invoke(
            inviteId: Long,
            email: String,
            dateModified: ob4,
            dateCreated: ob4,
        ): OutgoingInvite {
            return DefaultOutgoingInvite(inviteId, email, dateModified, dateCreated)
        }
    }
}
