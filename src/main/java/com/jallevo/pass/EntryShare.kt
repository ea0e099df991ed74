/*
 * Describes a share of one entry by adding its entry id to the share metadata, and provides a
 * companion factory that builds the default implementation.
 */
package com.jallevo.pass

import com.jallevo.Options
import kotlin.time.Instant as Instant

interface EntryShare : ShareMetadata {
    val entryId: Long

    companion object {
        /**
         * Each argument is passed by name to DefaultEntryShare, so callers never name the
         * implementation class.
         */
        operator fun invoke(
            direction: Direction,
            entryId: Long,
            userId: Long,
            dateModified: Instant,
            dateCreated: Instant,
            permissions: Options<SharePermission>
        ): EntryShare {
            return DefaultEntryShare(
                direction = direction,
                entryId = entryId,
                userId = userId,
                dateModified = dateModified,
                dateCreated = dateCreated,
                permissions = permissions
            )
        }
    }
}
