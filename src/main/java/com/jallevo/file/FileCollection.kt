/*
 * Describes a typed collection of remote files whose entries may or may not be loaded, and whose
 * size may be unknown. The factory builds the default implementation. Type maps to and from the
 * stored Long codes. The out variance lets a FileCollection<VideoRemoteFile> be used where a
 * FileCollection<RemoteFile> is expected.
 */
package com.jallevo.file

import java.util.Date

interface FileCollection<out T: RemoteFile> {
    val id: Long

    val type: Type

    val name: String

    val localOnly: Boolean

    val isMine: Boolean

    val readOnly: Boolean

    val created: Date

    val modified: Date

    /**
     * May hold SIZE_UNKNOWN (-1) when no entries were loaded and no count was supplied.
     */
    val size: Int

    @UnstableApi
    val entries: List<T>

    enum class Type(val value: Long) {
        Generic(0),

        Playlist(1);

        companion object {
            @JvmStatic
            fun withValue(value: Long) : Type {
                // Example: 1 gives Playlist; any code other than 0 or 1 throws
                // IllegalArgumentException.
                return when(value) {
                    Generic.value -> Generic
                    Playlist.value -> Playlist
                    else -> throw IllegalArgumentException("Invalid type value'$value'.")
                }
            }
        }
    }

    companion object {
        const val SIZE_UNKNOWN = -1
        const val MEDIA_QUEUE_COLLECTION_ID = -1L

        @OptIn(UnstableApi::class)
        @JvmStatic
        fun <T : RemoteFile> create(
            id: Long,
            name: String,
            created: Date,
            modified: Date,
            type: Type,
            readOnly: Boolean,
            localOnly: Boolean,
            isMine: Boolean,
            size: Int = SIZE_UNKNOWN,
            entries: List<T>? = null
        ): FileCollection<T> {
            // A non-null entries list overrides size: three entries with size = 10 give size 3,
            // while null entries keep the supplied size, which defaults to -1.
            return DefaultFileCollection(id, name, created, modified, type, localOnly, readOnly, isMine, entries?.size ?: size, entries)
        }
    }
}
