/*
 * Declares a collection of files that is itself available offline, and gives a factory for the
 * default implementation. The caller passes either the full entry list or only a count. create
 * forwards every field unchanged to DefaultOfflineAccessibleFileCollection, except the size.
 */
package com.jallevo.file

import java.util.Date

interface OfflineAccessibleFileCollection<T> : FileCollection<T>, OfflineAccessible
        where T : RemoteFile, T : OfflineAccessible {

    companion object {

        @JvmStatic
        inline fun <T> create(
                id: Long,
                name: String,
                created: Date,
                modified: Date,
                type: FileCollection.Type,

                readOnly: Boolean,
                localOnly: Boolean,
                isMine: Boolean,

                size: Int = -1,
                entries: List<T>? = null,
                offlineState: OfflineAccessState
        ): OfflineAccessibleFileCollection<T> where T : RemoteFile, T : OfflineAccessible {
            // A non-null entries list decides the size, so 3 entries with size 10 gives size 3;
            // with null entries, size stays as passed, defaulting to -1.
            return DefaultOfflineAccessibleFileCollection<T>(
                    id = id,
                    name = name,
                    created = created,
                    modified = modified,
                    type = type,
                    localOnly = localOnly,
                    readOnly = readOnly,
                    isMine = isMine,
                    size = entries?.size ?: size,
                    entries = entries,
                    offlineState = offlineState
            )
        }

    }

}
