/*
 * Holds one remote audio file's metadata as an immutable, serializable value. Created and modified
 * times are stored as seconds and turned into Date objects on each read. A secondary constructor
 * builds the value from a Metadata record. Equality accepts any AudioRemoteFile implementation and
 * hashing uses only the id.
 */
package com.jallevo.file

import java.io.Serializable
import java.time.Duration
import java.util.Date
import java.util.concurrent.TimeUnit

internal data class DefaultAudioFile(
        override val id: String,
        override val name: String,
        val created: Long = 0,
        val modified: Long = 0,
        override val parentFolderId: Long = UNSET,
        override val hasThumb: Boolean = false,
        override val fileId: Long = UNSET,
        override val hash: Long = UNSET,
        override val size: Long = UNSET,
        override val contentType: String,
        override val isPublic: Boolean = false,
        override val isBackup: Boolean = false,
        override val offlineState: OfflineAccessState,
        override val audioTitle: String? = null,
        override val audioArtist: String? = null,
        override val audioAlbum: String? = null,
        override val audioGenre: String? = null,
        override val trackNumber: Int? = null,
        override val duration: Duration? = null,
        override val audioSampleRate: Int? = null,
        override val audioCodec: String? = null,
        override val audioBitRate: Int? = null
) : AudioRemoteFile, Serializable {

    /**
     * A new Date is built on every access; for example, created = 1700 gives Date(1700000) in
     * milliseconds.
     */
    override val createdDate: Date
        get() = Date(TimeUnit.SECONDS.toMillis(created))

    override val lastModifiedDate: Date
        get() = Date(TimeUnit.SECONDS.toMillis(modified))

    /**
     * Throws NullPointerException when metadata.contentType is null. Duration, sample rate, codec
     * and bit rate are not taken from Metadata, so they stay null.
     */
    constructor(metadata: Metadata) : this(metadata.id, metadata.name, metadata.createdTimestamp,
            metadata.modifiedTimestamp, metadata.parentFolderId, metadata.hasThumb,
            metadata.fileId, metadata.hash, metadata.size, metadata.contentType!!,
            metadata.isPublic, metadata.isBackup, metadata.offlineState,
            metadata.audioTitle, metadata.audioArtist, metadata.audioAlbum,
            metadata.audioGenre, metadata.trackNumber)

    /**
     * Uses only id, which stays consistent with equals because every equal pair must share the
     * same id.
     */
    override fun hashCode(): Int {
        return id.hashCode()
    }

    /**
     * Genre, duration, sample rate, codec and bit rate are not compared, so two files that differ
     * only in those fields are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AudioRemoteFile)
            return false
        if (id != other.id) return false
        if (offlineState != other.offlineState) return false
        if (name != other.name) return false
        // Compares the derived Dates, so the stored seconds are matched at millisecond scale
        // against the other implementation's dates.
        if (createdDate != other.createdDate) return false
        if (lastModifiedDate != other.lastModifiedDate) return false
        if (parentFolderId != other.parentFolderId) return false
        if (hasThumb != other.hasThumb) return false
        if (isPublic != other.isPublic) return false
        if (isBackup != other.isBackup) return false
        if (fileId != other.fileId) return false
        if (hash != other.hash) return false
        if (size != other.size) return false
        if (contentType != other.contentType) return false
        if (audioTitle != other.audioTitle) return false
        if (audioArtist != other.audioArtist) return false
        if (audioAlbum != other.audioAlbum) return false
        if (trackNumber != other.trackNumber) return false
        return true
    }

    /**
     * Replaces the generated data-class text so the derived dates are included, while duration and
     * the technical audio fields are left out.
     */
    override fun toString(): String {
        return "DefaultAudioFile(id='$id', name='$name', created=$created, modified=$modified, parentFolderId=$parentFolderId, hasThumb=$hasThumb, fileId=$fileId, hash=$hash, size=$size, contentType='$contentType', isPublic=$isPublic, isBackup=$isBackup, offlineState=$offlineState, audioTitle=$audioTitle, audioArtist=$audioArtist, audioAlbum=$audioAlbum, audioGenre=$audioGenre, trackNumber=$trackNumber, createdDate=$createdDate, lastModifiedDate=$lastModifiedDate)"
    }


    companion object {
        private const val serialVersionUID = 6740981451732038623L
        /**
         * Default for numeric fields that were given no value.
         */
        internal const val UNSET = -1L
    }
}
