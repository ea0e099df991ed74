/*
 * A serializable, cloneable remote-file entry that adds file fields such as fileId, size, hash,
 * category and icon to the shared DefaultCloudEntry fields. It can be built from individual values
 * or copied from any RemoteFile, and clone works through that copy constructor. Equality and
 * hashing use the file-specific fields; equality also checks the isPublic and isBackup flags, but
 * not the base fields such as id, name or dates.
 */
package com.jallevo.file

import java.io.Serializable
import java.util.Date

class DefaultRemoteFile(id: String,
                             name: String,
                             lastModifiedDate: Date,
                             createdDate: Date,
                             parentFolderId: Long,
                             isEncrypted: Boolean,
                             isPublic: Boolean = false,
                             isBackup: Boolean = false,
                             override val fileId: Long,
                             override val category: Int,
                             override val contentType: String?, override val size: Long, override val hash: Long,
                             override val iconId: Int,
                             override val hasThumb: Boolean)
    : DefaultCloudEntry(id, name, lastModifiedDate, createdDate, parentFolderId, isEncrypted, isPublic, isBackup), RemoteFile, Serializable, Cloneable {

    /**
     * Passes each RemoteFile property straight into the main constructor, so the result holds the
     * same values as the source regardless of which RemoteFile implementation the source is.
     */
    constructor(file: RemoteFile) : this(
            file.id,
            file.name,
            file.lastModifiedDate,
            file.createdDate,
            file.parentFolderId,
            file.isEncrypted,
            file.isPublic,
            file.isBackup,
            file.fileId,
            file.category,
            file.contentType,
            file.size,
            file.hash,
            file.iconId,
            file.hasThumb
    )

    companion object {
        private const val serialVersionUID: Long = -9106417606664165503L
    }

    /**
     * Two entries with different id or name but identical file fields and flags compare equal,
     * because only the fields listed below are checked.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DefaultRemoteFile) return false

        if (fileId != other.fileId) return false
        if (size != other.size) return false
        if (hash != other.hash) return false
        if (iconId != other.iconId) return false
        if (category != other.category) return false
        if (isPublic != other.isPublic) return false
        if (isBackup != other.isBackup) return false
        if (hasThumb != other.hasThumb) return false
        if (contentType != other.contentType) return false

        return true
    }

    /**
     * Folds each file field using the 31 multiplier, with hasThumb counted
     * as 1 or 0.
     */
    override fun hashCode(): Int {
        // Every field hashed here is also compared in equals, so equal files get equal hashes.
        // Example: fileId = 1, contentType null, size, hash, iconId and category all 0, hasThumb
        // false gives 31^6 = 887503681.
        var result = 0
        result = 31 * result + fileId.hashCode()
        result = 31 * result + (contentType?.hashCode() ?: 0)
        result = 31 * result + size.hashCode()
        result = 31 * result + hash.hashCode()
        result = 31 * result + iconId
        result = 31 * result + category
        result = 31 * result + if (hasThumb) 1 else 0
        return result
    }

    override fun toString(): String {
        // Prints the file fields and then appends the base-class string for the shared entry
        // fields.
        return "DefaultRemoteFile{" +
            ", id='" + id + '\''.toString() +
            ", name='" + name + '\''.toString() +
            ", parentFolderId=" + parentFolderId +
            ", lastModified=" + lastModifiedDate +
            ", encrypted=" + isEncrypted +
            "contentType='" + contentType + '\''.toString() +
            ", size=" + size +
            ", hasThumbnail=" + hasThumb +
            "} " + super.toString()
    }

    /**
     * Builds a new instance through the copy constructor instead of Object.clone.
     */
    public override fun clone(): DefaultRemoteFile {
        return DefaultRemoteFile(this)
    }
}
