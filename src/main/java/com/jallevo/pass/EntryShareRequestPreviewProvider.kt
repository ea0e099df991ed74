/*
 * Provides two sample share requests for Compose previews, one incoming and one outgoing, both for
 * user 3 with edit permission and with no entry ids or encrypted data.
 */
package com.jallevo.pass

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.jallevo.Options

class EntryShareRequestPreviewProvider : PreviewParameterProvider<EntryShareRequest> {
    override val values: Sequence<EntryShareRequest> = sequenceOf(
        EntryShareRequest(
            type = Direction.Incoming,
            userId = 3,
            dateModified = now,
            dateCreated = now,
            permissions = Options(SharePermission.CanEdit)
        ),
        EntryShareRequest(
            type = Direction.Outgoing,
            userId = 3,
            dateModified = now,
            dateCreated = now,
            permissions = Options(SharePermission.CanEdit)
        )
    )
}
