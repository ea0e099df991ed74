package com.jallevo.pass

import com.jallevo.Options
import java.util.Date

/**
 * Value holder for one entry share; as a data class, equality compares all six fields.
 */
private data class DefaultEntryShare(
    override val direction: Direction,
    override val entryId: Long,
    override val userId: Long,
    override val dateModified: Date,
    override val dateCreated: Date,
    override val permissions: Options<SharePermission>
) : EntryShare
