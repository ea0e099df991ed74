/*
 * Supplies two sample shares for Compose previews: one incoming share with read permission and one
 * outgoing share with edit permission.
 */
package com.jallevo.pass

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.jallevo.Options

class EntrySharePreviewProvider : PreviewParameterProvider<EntryShare> {
    /**
     * The sequenceOf arguments are evaluated once, when the provider is constructed, so every
     * preview gets these same two objects.
     */
    override val values: Sequence<EntryShare> = sequenceOf(
        EntryShare(
            direction = Direction.Incoming,
            entryId = 1,
            userId = 2,
            dateModified = now,
            dateCreated = now,
            permissions = Options(SharePermission.CanRead)
        ),
        EntryShare(
            direction = Direction.Outgoing,
            entryId = 3,
            userId = 3,
            dateModified = now,
            dateCreated = now,
            permissions = Options(SharePermission.CanEdit)
        )
    )
}
