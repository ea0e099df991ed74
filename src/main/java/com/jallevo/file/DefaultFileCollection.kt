/*
 * Describes a file collection and can carry its members typed by the out-projected T. Because of
 * that, a collection of a subtype can be used where one of RemoteFile is expected.
 */
package com.jallevo.file

import java.util.Date

open class DefaultFileCollection<out T : RemoteFile>(
        override val id: Long,
        override val name: String,
        override val created: Date,
        override val modified: Date,
        override val type: FileCollection.Type,
        override val localOnly: Boolean,
        override val readOnly: Boolean,
        override val isMine: Boolean,
        override val size: Int,
        override val entries: List<T>? = null
) : FileCollection<T> {

    /**
     * Compares only descriptive fields against any FileCollection. size and entries are ignored,
     * so two collections with the same metadata but different members are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FileCollection<*>) return false
        if (id != other.id) return false
        if (name != other.name) return false
        if (created != other.created) return false
        if (modified != other.modified) return false
        if (type != other.type) return false
        if (localOnly != other.localOnly) return false
        if (readOnly != other.readOnly) return false
        if (isMine != other.isMine) return false
        return true
    }

    /**
     * Keyed only on id, which every equal pair shares.
     */
    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun toString(): String {
        return "DefaultFileCollection(id=$id, name='$name', created=$created, modified=$modified," +
                " type=$type, localOnly=$localOnly, readOnly=$readOnly, " +
                "isMine=$isMine, size=$size)"
    }
}
