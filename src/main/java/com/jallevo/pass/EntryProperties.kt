package com.jallevo.pass

import kotlin.time.Instant

/**
 * EntryRecord implements these same properties and adds the entry data.
 */
public interface EntryProperties {
    /**
     * The id of this entry.
     */
    public val id: Long

    /**
     * The date and time this entry was created.
     */
    public val created: Instant

    /**
     * The date and time this entry was last modified.
     */
    public val modified: Instant

    /**
     * Indicates whether this entry is shared.
     */
    public val isShared: Boolean

    /**
     * Indicates whether this entry belongs to the current user.
     */
    public val isMine: Boolean

    /**
     * Indicates the operations that current user can do on this entry.
     */
    public val permissions: OptionsContainer<EntryPermission>

    /**
     * The id of the owner of this entry.
     */
    public val ownerId: Long

    public companion object {
        /**
         * Lets callers write EntryProperties(...) without naming the private implementation class.
         * Each argument becomes the matching property as given.
         */
        public operator fun invoke(
                id: Long,
                created: Instant,
                modified: Instant,
                isShared: Boolean,
                isMine: Boolean,
                permissions: OptionsContainer<EntryPermission>,
                ownerId: Long): EntryProperties = DefaultEntryProperties(
                id,
                created,
                modified,
                isShared,
                isMine,
                permissions,
                ownerId
        )
    }

    /**
     * As a data class, two instances with equal field values compare equal and share a hash code.
     */
    private data class DefaultEntryProperties(
            override val id: Long,
            override val created: Instant,
            override val modified: Instant,
            override val isShared: Boolean,
            override val isMine: Boolean,
            override val permissions: OptionsContainer<EntryPermission>,
            override val ownerId: Long
    ) : EntryProperties
}
