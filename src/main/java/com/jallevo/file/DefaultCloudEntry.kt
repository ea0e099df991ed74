/*
 * Abstract serializable base for cloud entries whose properties are fixed at construction. The
 * secondary constructor copies every property of any CloudEntry, and clone exposes a shallow field
 * copy.
 */
package com.jallevo.file

import java.io.Serializable
import java.util.Date

abstract class DefaultCloudEntry(
        override val id: String,
        override val name: String,
        override val lastModifiedDate: Date,
        override val createdDate: Date,
        override val parentFolderId: Long,
        override val isEncrypted: Boolean,
        override val isPublic: Boolean = false,
        override val isBackup: Boolean = false
) : CloudEntry, Serializable, Cloneable {

    constructor(entry: CloudEntry) : this(entry.id, entry.name, entry.lastModifiedDate,
            entry.createdDate,  entry.parentFolderId, entry.isEncrypted,
            entry.isPublic, entry.isBackup)

    /**
     * Made public so callers can copy entries. super.clone copies fields shallowly, so the clone
     * shares the same Date instances.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any = super.clone()

    /**
     * Based only on id. equals is not overridden here, so equality stays reference-based unless a
     * subclass overrides it.
     */
    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun toString(): String {
        return "DefaultCloudEntry{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", lastModifiedDate=" + lastModifiedDate +
                ", createdDate=" + createdDate +
                ", parentFolderId=" + parentFolderId +
                ", isEncrypted=" + isEncrypted +
                ", isPublic=" + isPublic +
                ", isBackup=" + isBackup +
                '}'
    }

    companion object {
        private const val serialVersionUID = -1911591975324748172L
    }
}
