package com.jallevo.pass

import com.jallevo.EntryData
import kotlin.time.Instant

/**
 * Represents a stored data entry.
 */
public data class EntryRecord(
        override val id: Long,

        override val created: Instant,

        override val modified: Instant,

        /**
         * True if this entry is shared.
         */
        override val isShared: Boolean,

        /**
         * True if this entry belongs to the current user.
         */
        override val isMine: Boolean,

        /**
         * Indicates the operations that current user can do on this entry.
         */
        override val permissions: OptionsContainer<EntryPermission>,

        /**
         * The id of the owner of this entry.
         */
        override val ownerId: Long,

        /**
         * The actual saved data.
         */
        val data: EntryData
) : EntryProperties {
    /**
     * Joins metadata with its entry data. Every field except data is taken from metadata, so the
     * record carries the same id, dates, sharing flags, permissions and owner.
     */
    public constructor (metadata: EntryMetadata, entryData: EntryData) : this(
            metadata.id,
            metadata.created,
            metadata.modified,
            metadata.isShared,
            metadata.isMine,
            metadata.permissions,
            metadata.ownerId,
            entryData
    )
}
