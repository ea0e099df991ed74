/*
 * A file collection whose entries can each be made available offline, extending
 * DefaultFileCollection with an offlineState for the collection itself. Equality adds offlineState
 * to the base check, and the hash code is left to the base class.
 */
package com.jallevo.file

import java.util.Date

class DefaultOfflineAccessibleFileCollection<T>(
        id: Long,
        name: String,
        created: Date,
        modified: Date,
        type: FileCollection.Type,
        localOnly: Boolean,
        readOnly: Boolean,
        isMine: Boolean,
        size: Int,
        entries: List<T>? = null,
        override val offlineState: OfflineAccessState,
) : DefaultFileCollection<T>(id, name, created, modified, type, localOnly, readOnly, isMine, size, entries),
        OfflineAccessibleFileCollection<T> where T : RemoteFile, T : OfflineAccessible {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DefaultOfflineAccessibleFileCollection<*>) return false
        // The base class decides equality of id, name, entries and the other shared fields; only
        // offlineState is checked here on top of that.
        if (!super.equals(other)) return false
        if (offlineState != other.offlineState) return false

        return true
    }

    override fun hashCode(): Int {
        // Because offlineState is left out of the hash, collections that differ only in that state
        // hash alike but are not equal.
        return super.hashCode()
    }

}
