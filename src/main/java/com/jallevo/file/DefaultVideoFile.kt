/*
 * Holds one video file's metadata as an immutable, serializable VideoRemoteFile, built either from
 * named fields or by copying every field from a Metadata object. Timestamps are kept as raw
 * numbers and turned into Date values only when createdDate or lastModifiedDate is read. Equality
 * compares every field, while hashing uses id alone; this stays consistent because equal objects
 * always share an id.
 */
package com.jallevo.file

import java.io.Serializable
import java.time.Duration
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Because equals, hashCode and toString are written out below, the data class keeps only its
 * generated copy and componentN functions.
 */
@InternalVersionedApi
internal data class DefaultVideoFile constructor(
    override val id: String,
    override val name: String,
    override val isEncrypted: Boolean,
    val created: Long = 0,
    val modified: Long = 0,
    override val parentFolderId: Long = -1,
    override val hasThumb: Boolean = false,
    override val height: Int,
    override val width: Int,
    override val rotate: Int,
    override val fps: Double? = null,
    override val fileId: Long = -1,
    override val hash: Long = -1,
    override val size: Long = -1,
    override val contentType: String,
    override val isPublic: Boolean = false,
    override val isBackup: Boolean = false,
    override val offlineState: OfflineAccessState,
    override val duration: Duration? = null,
    override val videoCodec: String? = null,
    override val videoBitRate: Int? = null,
    override val audioSampleRate: Int? = null,
    override val audioCodec: String? = null,
    override val audioBitRate: Int? = null
) : VideoRemoteFile, Serializable {

    /**
     * Copies Metadata field by field; contentType!! throws NullPointerException when the metadata
     * has no content type, so such metadata cannot be wrapped.
     */
    constructor(metadata: Metadata) : this(
        id = metadata.id,
        name = metadata.name,
        isEncrypted = metadata.isEncrypted,
        created = metadata.createdTimestamp,
        modified = metadata.modifiedTimestamp,
        parentFolderId = metadata.parentFolderId,
        hasThumb = metadata.hasThumb,
        height = metadata.height,
        width = metadata.width,
        rotate = metadata.rotate,
        fps = metadata.fps,
        fileId = metadata.fileId,
        hash = metadata.hash,
        size = metadata.size,
        contentType = metadata.contentType!!,
        isPublic = metadata.isPublic,
        isBackup = metadata.isBackup,
        offlineState = metadata.offlineState,
        duration = metadata.duration,
        videoCodec = metadata.videoCodec,
        videoBitRate = metadata.videoBitRate,
        audioSampleRate = metadata.audioSampleRate,
        audioCodec = metadata.audioCodec,
        audioBitRate = metadata.audioBitRate
    )

    // Timestamps are stored in seconds.
    override val createdDate: Date
        get() = Date(TimeUnit.SECONDS.toMillis(created))

    /**
     * Example: modified = 1_500 gives Date(1_500_000), that is 1.5 million milliseconds after the
     * epoch.
     */
    override val lastModifiedDate: Date
        get() = Date(TimeUnit.SECONDS.toMillis(modified))

    /**
     * Compares primitive fields first, then strings and objects. The final two checks on derived
     * dates follow from created and modified, which are already compared.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DefaultVideoFile) return false

        if (isEncrypted != other.isEncrypted) return false
        if (created != other.created) return false
        if (modified != other.modified) return false
        if (parentFolderId != other.parentFolderId) return false
        if (hasThumb != other.hasThumb) return false
        if (height != other.height) return false
        if (width != other.width) return false
        if (rotate != other.rotate) return false
        // fps is a nullable Double, so != uses equals semantics: two NaN values count as equal,
        // and 0.0 differs from -0.0.
        if (fps != other.fps) return false
        if (fileId != other.fileId) return false
        if (hash != other.hash) return false
        if (size != other.size) return false
        if (isPublic != other.isPublic) return false
        if (isBackup != other.isBackup) return false
        if (videoBitRate != other.videoBitRate) return false
        if (audioSampleRate != other.audioSampleRate) return false
        if (audioBitRate != other.audioBitRate) return false
        if (id != other.id) return false
        if (name != other.name) return false
        if (contentType != other.contentType) return false
        if (offlineState != other.offlineState) return false
        if (duration != other.duration) return false
        if (videoCodec != other.videoCodec) return false
        if (audioCodec != other.audioCodec) return false
        if (createdDate != other.createdDate) return false
        if (lastModifiedDate != other.lastModifiedDate) return false

        return true
    }

    // Hashed by id only, which equals also compares.
    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun toString(): String {
        return "DefaultVideoFile(createdDate=$createdDate, id='$id', name='$name', isEncrypted=$isEncrypted, created=$created, modified=$modified, parentFolderId=$parentFolderId, hasThumb=$hasThumb, height=$height, width=$width, rotate=$rotate, fps=$fps, fileId=$fileId, hash=$hash, size=$size, contentType='$contentType', isPublic=$isPublic, isBackup=$isBackup, offlineState=$offlineState, duration=$duration, videoCodec=$videoCodec, videoBitRate=$videoBitRate, audioSampleRate=$audioSampleRate, audioCodec=$audioCodec, audioBitRate=$audioBitRate, lastModifiedDate=$lastModifiedDate)"
    }

    companion object {
        /**
         * A fixed serialVersionUID lets streams written by an earlier build of this class still
         * deserialize, as long as the value is unchanged.
         */
        private const val serialVersionUID = -5706595073452779802L
        const val UNSET = -1L
    }
}
