package com.jallevo.file

import java.io.Serializable
import java.time.Duration
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Encapsulates properties of a file or a folder.
 *
 * @param id Entry identifier, unique for a single file or folder.
 * @param name The name of the file or folder.
 * @param createdTimestamp The creation time of the entry, in seconds.
 * @param modifiedTimestamp The last modification time of the entry, in seconds.
 * @param isFolder `true` if this entry is a folder, `false` if this entry is a file.
 * @param parentFolderId Folder identifier of the parent folder, `-1` if unknown.
 * @param hasThumb `true` if this file has associated thumbnails.
 * @param canCreate `true` if files or folders can be created inside this folder.
 * @param canRead `true` if this entry can be read.
 * @param canManage `true` if this entry can be managed.
 * @param canDelete `true` if this entry can be deleted.
 * @param canModify `true` if the content of this entry can be edited.
 * @param isMine `true` if the authenticated user is the owner of this entry.
 * @param fileId File identifier, `-1` if this entry is not a file.
 * @param folderId Folder identifier, `-1` if this entry is not a folder.
 * @param ownerId Owner identifier.
 * @param hash File content hash.
 * @param category The file category.
 * @param isShared `true` if this entry is shared.
 * @param size Size of the file in bytes.
 * @param height The image height.
 * @param width The image width.
 * @param contentType Content (MIME) type of this file.
 * @param iconId Icon identifier for the file.
 * @param deletedFileId Identifier of the deleted file.
 * @param isEncrypted `true` if the file is encrypted, otherwise `false`.
 * @param children Entries contained in a folder, if listed.
 * @param audioArtist The name of the audio artist.
 * @param audioAlbum The name of the audio album.
 * @param audioGenre The name of the audio genre.
 * @param audioTitle The title of the audio file.
 * @param trackNumber Audio track number.
 * @param rotate The rotation of the video/image.
 * @param fps Frame rate of a video.
 * @param mediaDuration Duration of the media in seconds with fractional part.
 * @param videoCodec Video codec.
 * @param videoBitRate Video bitrate.
 * @param audioSampleRate Audio sample rate.
 * @param audioCodec Audio codec.
 * @param audioBitRate Audio bitrate.
 * @param taken Timestamp of when the original was taken.
 * @param offlineState The file offline access state.
 * @param isMount `true` if this folder is a mount point.
 * @param isPublic `true` if this entry is part of the public folder.
 * @param isPublicRoot `true` if this folder is the root public folder.
 * @param isBackupDevicesRoot `true` if this folder is the root backup devices folder.
 * @param isBackupDevice `true` if this folder is a backup device.
 * @param isBackupRoot `true` if this folder is the root backup folder.
 * @param isBackup `true` if this folder is a backup.
 */
data class Metadata(
    override val id: String,
    override val name: String,
    val createdTimestamp: Long = 0L,
    val modifiedTimestamp: Long = 0L,
    override val isFolder: Boolean = CloudEntryUtils.isFolderId(id),
    override val parentFolderId: Long = -1L,
    override val hasThumb: Boolean = false,
    override val canCreate: Boolean = true,
    override val canRead: Boolean = true,
    override val canManage: Boolean = true,
    override val canDelete: Boolean = true,
    override val canModify: Boolean = true,
    override val isMine: Boolean = false,
    override val fileId: Long = if (CloudEntryUtils.isFileId(id)) CloudEntryUtils.getAsFileId(id) else -1L,
    override val folderId: Long = if (CloudEntryUtils.isFolderId(id)) CloudEntryUtils.getAsFolderId(id) else -1L,
    override val ownerId: Long = -1L,
    override val hash: Long = -1L,
    override val category: Int = 0,
    override val isShared: Boolean = false,
    override val size: Long = -1L,
    override val height: Int = -1,
    override val width: Int = -1,
    override val contentType: String? = null,
    override val iconId: Int = 0,
    val deletedFileId: Long = -1L,
    override val isEncrypted: Boolean = false,
    override val children: List<com.jallevo.file.Metadata>? = null,
    override val audioArtist: String? = null,
    override val audioAlbum: String? = null,
    override val audioGenre: String? = null,
    override val audioTitle: String? = null,
    override val trackNumber: Int? = null,
    override val rotate: Int = 0,
    override val fps: Double? = null,
    val mediaDuration: Double? = null,
    override val videoCodec: String? = null,
    override val videoBitRate: Int? = null,
    override val audioSampleRate: Int? = null,
    override val audioCodec: String? = null,
    override val audioBitRate: Int? = null,
    val taken: Long = 0L,
    override val offlineState: OfflineAccessState = OfflineAccessState.NOT_AVAILABLE,
    override val isMount: Boolean = false,
    override val isPublic: Boolean = false,
    override val isPublicRoot: Boolean = false,
    override val isBackupDevicesRoot: Boolean = false,
    override val isBackupDevice: Boolean = false,
    override val isBackupRoot: Boolean = false,
    override val isBackup: Boolean = false,
) : CloudEntry, RemoteFile, RemoteFolder, ShareableCloudEntry, AudioRemoteFile, VideoRemoteFile, ImageRemoteFile, DetailedCloudEntry, Serializable {
    // Derived rather than stored, so exactly one of isFile and isFolder is always true.
    override val isFile: Boolean
        get() = !isFolder

    override fun asFolder(): RemoteFolder {
        // Throws IllegalStateException for a file entry; the same instance is returned, typed as
        // the folder view.
        check(isFolder) { "Not a folder." }
        return this
    }

    override fun asFile(): RemoteFile {
        // Throws IllegalStateException for a folder entry; the same instance is returned, typed as
        // the file view.
        check(isFile) { "Not a file." }
        return this
    }

    // The lazy holder is marked transient so the cached Date stays out of the serialized form.
    // PUBLICATION lets concurrent first reads each compute without locking, and the first value
    // stored wins, which is harmless because the result depends only on the timestamp.
    @delegate:Transient
    override val createdDate: Date by lazy(LazyThreadSafetyMode.PUBLICATION) {
        // Timestamps are in seconds and Date takes milliseconds, e.g. 1500 becomes 1,500,000 ms.
        // The default of 0 yields the epoch.
        Date(TimeUnit.SECONDS.toMillis(createdTimestamp))
    }

    @delegate:Transient
    override val lastModifiedDate: Date by lazy(LazyThreadSafetyMode.PUBLICATION) {
        Date(TimeUnit.SECONDS.toMillis(modifiedTimestamp))
    }

    @delegate:Transient
    override val duration: Duration? by lazy(LazyThreadSafetyMode.PUBLICATION) {
        // toLong truncates the fractional part, so 12.9 seconds becomes a 12 second Duration. A
        // null mediaDuration gives a null duration.
        mediaDuration?.run { Duration.ofSeconds(toLong()) }
    }

    // Equal instances always share an id, so hashing by id alone keeps the equals/hashCode
    // contract. Entries that differ only in other fields share a hash but are not equal.
    override fun hashCode(): Int {
        return id.hashCode()
    }

    // Lists only a few fields, so children and media details never appear here.
    override fun toString(): String {
        return "Metadata(id='$id', name='$name', category=$category, hash=$hash)"
    }
}
