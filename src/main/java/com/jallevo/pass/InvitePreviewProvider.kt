/*
 * Supplies two preview invites so both directions render: an outgoing one with id 1 and an
 * incoming one with id 2, each using now for both dates.
 */
package com.jallevo.pass

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

class InvitePreviewProvider : PreviewParameterProvider<Invite> {
    override val values: Sequence<Invite> = sequenceOf(
        Invite(
            direction = Direction.Outgoing,
            inviteId = 1,
            email = "john.doe.going@mail.com",
            createdDate = now,
            modifiedDate = now,
        ),
        Invite(
            direction = Direction.Incoming,
            inviteId = 2,
            email = "john.doe.coming@mail.com",
            createdDate = now,
            modifiedDate = now,
        )
    )
}
