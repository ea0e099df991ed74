/*
 * Describes a share request that carries the share metadata plus optional encrypted data and an
 * optional list of entry ids; a companion factory builds the default implementation.
 */
package com.jallevo.pass

import com.jallevo.Options
import kotlin.time.Instant as Instant

interface EntryShareRequest : ShareMetadata {
    val encryptedData: EncryptedData?
    val entryIds: List<Long>?

    companion object {
        // The type argument becomes the request's direction; entryIds and encryptedData default to
        // null, so a request can be built from metadata alone.
        operator fun invoke(
            type: Direction,
            userId: Long,
            dateModified: Instant,
            dateCreated: Instant,
            permissions: Options<SharePermission>,
            entryIds: List<Long>? = null,
            encryptedData: EncryptedData? = null
        ): EntryShareRequest {
            return DefaultEntryShareRequest(
                direction = type,
                userId = userId,
                dateModified = dateModified,
                dateCreated = dateCreated,
                permissions = permissions,
                entryIds = entryIds,
                encryptedData = encryptedData
            )
        }
    }
}
