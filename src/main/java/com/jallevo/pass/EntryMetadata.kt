/*
 * Defines entry metadata as entry properties plus a SHA-256 digest of the entry data, a personal
 * public key and a signature made with that key. Callers write EntryMetadata(...) as if calling a
 * constructor and get back a private data class, so the implementation type never leaves this
 * interface.
 */
package com.jallevo.pass

import okio.ByteString
import kotlin.time.Instant

public interface EntryMetadata : EntryProperties {
    public val dataSHA256: ByteString

    public val personalKey: PublicKey

    public val personalKeySignature: ByteString

    public companion object {
        public operator fun invoke(
            id: Long,
            created: Instant,
            modified: Instant,
            isShared: Boolean,
            isMine: Boolean,
            permissions: OptionsContainer<EntryPermission>,
            ownerId: Long,
            dataSHA256: ByteString,
            personalKey: PublicKey,
            personalKeySignature: ByteString,
        ): EntryMetadata {
            return DefaultEntryMetadata(
                id = id,
                created = created,
                modified = modified,
                isShared = isShared,
                isMine = isMine,
                permissions = permissions,
                ownerId = ownerId,
                dataSHA256 = dataSHA256,
                personalKey = personalKey,
                personalKeySignature = personalKeySignature
            )
        }
    }

    /**
     * As a data class it compares all ten values in equals and hashCode, and okio ByteString
     * compares by content, so metadata built from equal values is equal.
     */
    private data class DefaultEntryMetadata(
        override val id: Long,
        override val created: Instant,
        override val modified: Instant,
        override val isShared: Boolean,
        override val isMine: Boolean,
        override val permissions: OptionsContainer<EntryPermission>,
        override val ownerId: Long,
        override val dataSHA256: ByteString,
        override val personalKey: PublicKey,
        override val personalKeySignature: ByteString,
    ) : EntryMetadata
}
