/*
 * An immutable image-file record that can be built field by field or copied from a Metadata
 * object. Creation and modification times are stored as seconds and turned into Date values only
 * when read. Equality compares every stored field plus the two derived dates, while the hash code
 * uses only id, so equal instances always hash alike. The text form lists the stored fields
 * followed by both dates.
 */
package com.jallevo.file

import java.io.Serializable
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Because equals, hashCode and toString are written out below, the data class does not generate
 * its own versions of them; copy and componentN are still generated.
 */
data class DefaultImageFile(
    override val id: String,
    override val name: String,
    override val isEncrypted: Boolean,
    val created: Long = 0,
    val modified: Long = 0,
    override val parentFolderId: Long = -1,
    override val hasThumb: Boolean = false,
    override val height: Int,
    override val width: Int,
    override val fileId: Long = -1,
    override val hash: Long = -1,
    override val size: Long = -1,
    override val contentType: String,
    override val isPublic: Boolean = false,
    override val isBackup: Boolean = false,
    override val offlineState: OfflineAccessState,
) : ImageRemoteFile, Serializable {
    companion object {
        private const val serialVersionUID: Long = -5846829829674558311L
        /**
         * Matches the -1 defaults used for parentFolderId, fileId, hash and size when a caller
         * does not supply them.
         */
        const val UNSET: Long = -1
    }

    /**
     * Copies Metadata field for field in constructor order; the non-null assertion on contentType
     * throws NullPointerException when the metadata has no content type.
     */
    constructor(metadata: Metadata) : this(
            metadata.id,
            metadata.name,
            metadata.isEncrypted,
            metadata.createdTimestamp,
            metadata.modifiedTimestamp,
            metadata.parentFolderId,
            metadata.hasThumb,
            metadata.height,
            metadata.width,
            metadata.fileId,
            metadata.hash,
            metadata.size,
            metadata.contentType!!,
            metadata.isPublic,
            metadata.isBackup,
            metadata.offlineState
    )

    // Timestamps are stored in seconds
    override val createdDate: Date
        get() = Date(TimeUnit.SECONDS.toMillis(created))

    /**
     * Converts seconds to milliseconds on every read, so modified = 90 gives a Date 90000 ms after
     * the epoch, and each call returns a new Date.
     */
    override val lastModifiedDate: Date
        get() = Date(TimeUnit.SECONDS.toMillis(modified))

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DefaultImageFile) return false

        if (isEncrypted != other.isEncrypted) return false
        if (created != other.created) return false
        if (modified != other.modified) return false
        if (parentFolderId != other.parentFolderId) return false
        if (hasThumb != other.hasThumb) return false
        if (height != other.height) return false
        if (width != other.width) return false
        if (fileId != other.fileId) return false
        if (hash != other.hash) return false
        if (size != other.size) return false
        if (isPublic != other.isPublic) return false
        if (isBackup != other.isBackup) return false
        if (id != other.id) return false
        if (name != other.name) return false
        if (contentType != other.contentType) return false
        if (offlineState != other.offlineState) return false
        if (createdDate != other.createdDate) return false
        if (lastModifiedDate != other.lastModifiedDate) return false

        return true
    }

    override fun hashCode(): Int {
        // Any two instances that equals accepts share the same id, so hashing only id keeps the
        // equals/hashCode contract; images with the same id but different other fields land in the
        // same bucket.
        return id.hashCode()
    }

    override fun toString(): String {
        return "DefaultImageFile(id='$id', " +
            "name='$name', " +
            "isEncrypted=$isEncrypted, " +
            "created=$created, " +
            "modified=$modified, " +
            "parentFolderId=$parentFolderId, " +
            "hasThumb=$hasThumb, " +
            "height=$height, " +
            "width=$width, " +
            "fileId=$fileId, " +
            "hash=$hash, " +
            "size=$size, " +
            "contentType='$contentType', " +
            "isPublic=$isPublic, " +
            "isBackup=$isBackup, " +
            "offlineState=$offlineState, " +
            "createdDate=$createdDate, " +
            "lastModifiedDate=$lastModifiedDate)"
    }
}
