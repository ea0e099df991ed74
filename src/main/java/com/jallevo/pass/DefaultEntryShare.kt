/*
 * Immutable value holder that implements EntryShare with a direction, entry and user ids, created
 * and modified timestamps, and share permissions.
 */
package com.jallevo.pass

import com.jallevo.Options
import kotlin.time.Instant

internal data class DefaultEntryShare(
    override val direction: Direction,
    override val entryId: Long,
    override val userId: Long,
    override val dateModified: Instant,
    override val dateCreated: Instant,
    override val permissions: Options<SharePermission>
) : EntryShare
