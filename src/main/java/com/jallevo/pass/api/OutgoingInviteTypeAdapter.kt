/*
 * Supplies the OutgoingInvite factory for InviteTypeAdapter's shared parsing, so outgoing invites
 * are read from the same keys as incoming ones.
 */
package com.jallevo.pass.api

import com.jallevo.pass.OutgoingInvite
import kotlin.time.Instant as Timestamp

internal object OutgoingInviteTypeAdapter : InviteTypeAdapter<OutgoingInvite>(OutgoingInvite::class.java) {

    override fun `constructor`(inviteId: Long, email: String, dateModified: Timestamp, dateCreated: Timestamp): OutgoingInvite {
        return OutgoingInvite(
            inviteId = inviteId,
            email = email,
            dateModified = dateModified,
            dateCreated = dateCreated
        )
    }

}
