/*
 * Describes a remote file that carries audio metadata (title, artist, album, genre, track number,
 * duration, sample rate, codec and bit rate) on top of RemoteFile and OfflineAccessible. Category
 * and icon id are fixed at 3 and encryption at false for implementations that keep these defaults.
 * The companion builds DefaultAudioFile instances either from a Metadata object or from individual
 * fields. It also offers a downcast from any RemoteFile.
 */
package com.jallevo.file

import java.time.Duration

public interface AudioRemoteFile: RemoteFile, OfflineAccessible {
    public val audioTitle: String?
    public val audioArtist: String?
    public val audioAlbum: String?
    public val audioGenre: String?
    public val trackNumber: Int?
    public val duration: Duration?
    public val audioSampleRate: Int?
    public val audioCodec: String?
    public val audioBitRate: Int?

    override val category: Int
        get() = 3

    override val iconId: Int
        get() = 3

    override val isEncrypted: Boolean
        get() = false

    public companion object {
        /**
         * Returns the receiver when it implements AudioRemoteFile and null otherwise, so any other
         * RemoteFile yields null instead of throwing a ClassCastException.
         */
        public fun RemoteFile.asAudioFile(): AudioRemoteFile? {
            return takeIf { it is AudioRemoteFile } as? AudioRemoteFile
        }

        /**
         * JvmSynthetic hides this factory from Java callers, so only Kotlin code can write
         * AudioRemoteFile(metadata).
         */
        @JvmSynthetic
        public operator fun invoke(metadata: Metadata): AudioRemoteFile =
            DefaultAudioFile(metadata)


        /**
         * When omitted, fileId, hash and size default to -1L, both flags to false and every audio
         * field to null. All values go positionally to DefaultAudioFile, so a parameter added here
         * must take the same position in that call.
         */
        @JvmSynthetic
        public operator fun invoke(
            id: String,
            name: String,
            created: Long,
            modified: Long,
            parentFolderId: Long,
            hasThumb: Boolean,
            fileId: Long = -1L,
            hash: Long = -1L,
            size: Long = -1L,
            contentType: String,
            isPublic: Boolean = false,
            isBackup: Boolean = false,
            offlineState: OfflineAccessState,
            audioTitle: String? = null,
            audioArtist: String? = null,
            audioAlbum: String? = null,
            audioGenre: String? = null,
            trackNumber: Int? = null,
            duration: Duration? = null,
            audioSampleRate: Int? = null,
            audioCodec: String? = null,
            audioBitRate: Int? = null,
        ): AudioRemoteFile {
            return DefaultAudioFile(
                id,
                name,
                created,
                modified,
                parentFolderId,
                hasThumb,
                fileId,
                hash,
                size,
                contentType,
                isPublic,
                isBackup,
                offlineState,
                audioTitle,
                audioArtist,
                audioAlbum,
                audioGenre,
                trackNumber,
                duration,
                audioSampleRate,
                audioCodec,
                audioBitRate
                )
        }

    }

    /**
     * Supplies the audio fields for the Metadata-based factory; each one is nullable, so absent
     * tags stay null.
     */
    public interface Metadata : OfflineAccessible.Metadata {

            public val audioTitle: String?
            public val audioArtist: String?
            public val audioAlbum: String?
            public val audioGenre: String?
            public val trackNumber: Int?
            public val duration: Duration?
            public val audioSampleRate: Int?
            public val audioCodec: String?
            public val audioBitRate: Int?
    }
}
