/*
 * Plugs the IncomingInvite factory into the shared invite parsing in InviteTypeAdapter, so
 * incoming invites are read from the same keys as outgoing ones; being an object, it holds no
 * state.
 */
package com.jallevo.pass.api

import com.jallevo.pass.IncomingInvite
import kotlin.time.Instant as Timestamp

internal object IncomingInviteTypeAdapter : InviteTypeAdapter<IncomingInvite>(IncomingInvite::class.java) {

    override fun `constructor`(
        inviteId: Long,
        email: String,
        dateModified: Timestamp,
        dateCreated: Timestamp
    ): IncomingInvite {
        return IncomingInvite(
            inviteId = inviteId,
            email = email,
            dateModified = dateModified,
            dateCreated = dateCreated
        )
    }

}
