/*
 * Value type for a share request; entry ids and encrypted data come as a pair, either both given
 * or both absent.
 */
package com.jallevo.pass

import com.jallevo.Options
import kotlin.time.Instant

internal data class DefaultEntryShareRequest(
    override val direction: Direction,
    override val userId: Long,
    override val dateModified: Instant,
    override val dateCreated: Instant,
    override val permissions: Options<SharePermission>,
    override val entryIds: List<Long>?,
    override val encryptedData: EncryptedData?
) : EntryShareRequest {
    init {
        // True when exactly one of the two is null; for example, entry ids with no encrypted data
        // fails the requirement below.
        val invalidState = (encryptedData == null) != (entryIds == null)
        require(!invalidState) { "Entry Ids and encrypted data must be both null or both non-null." }
    }
}
