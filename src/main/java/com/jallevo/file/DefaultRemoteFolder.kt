/*
 * A serializable, cloneable folder entry that adds a folder id, four role flags (public root,
 * backup-devices root, backup device, backup root) and an optional child list to the shared
 * DefaultCloudEntry fields. Copies from another RemoteFolder go through a constructor that wraps a
 * non-null child list in an unmodifiable view before storing it, while the full constructor stores
 * the list as given. Equality accepts any RemoteFolder and compares the folder id, the role flags
 * and the children, but not the base entry fields.
 */
package com.jallevo.file

import java.io.Serializable
import java.util.Collections
import java.util.Date

class DefaultRemoteFolder : DefaultCloudEntry, RemoteFolder, Serializable, Cloneable {

    override val folderId: Long
    override val isPublicRoot: Boolean
    override val isBackupDevicesRoot: Boolean
    override val isBackupDevice: Boolean
    override val isBackupRoot: Boolean
    /**
     * Null and an empty list are different states here: equals treats a null child list as unequal
     * to an empty one.
     */
    override val children: List<CloudEntry>?

    constructor(folder: RemoteFolder, children: List<CloudEntry>?) : this(
            folder.id,
            folder.name,
            folder.lastModifiedDate,
            folder.createdDate,
            folder.parentFolderId,
            folder.isEncrypted,
            folder.isPublic,
            folder.isBackup,
            folder.folderId,
            children?.let { Collections.unmodifiableList(it) },
            folder.isPublicRoot,
            folder.isBackupDevicesRoot,
            folder.isBackupDevice,
            folder.isBackupRoot
    )

    /**
     * Returns this instance itself, so no conversion or copy happens.
     */
    override fun asFolder(): RemoteFolder {
        return this;
    }

    /**
     * Reuses the source's child list; the wrapping view still reflects later changes made to that
     * list by whoever owns it.
     */
    constructor(folder: RemoteFolder) : this(folder, folder.children)

    /**
     * Stores children exactly as passed, so a mutable list handed in here stays mutable through
     * this folder.
     */
    constructor(
            id: String,
            name: String,
            lastModifiedDate: Date,
            createdDate: Date,
            parentFolderId: Long,
            isEncrypted: Boolean,
            isPublic: Boolean = false,
            isBackup: Boolean = false,
            folderId: Long,
            children: List<CloudEntry>?,
            isPublicRoot: Boolean = false,
            isBackupDevicesRoot: Boolean = false,
            isBackupDevice: Boolean = false,
            isBackupRoot: Boolean = false
    ) : super(id, name, lastModifiedDate, createdDate, parentFolderId, isEncrypted, isPublic, isBackup) {
        this.folderId = folderId
        this.children = children
        this.isPublicRoot = isPublicRoot
        this.isBackupDevicesRoot = isBackupDevicesRoot
        this.isBackupDevice = isBackupDevice
        this.isBackupRoot = isBackupRoot
    }

    override val isFile: Boolean
        get() = false

    override val isFolder: Boolean
        get() = true

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RemoteFolder) return false
        if (folderId != other.folderId) return false
        if (isPublicRoot != other.isPublicRoot) return false
        if (isBackupDevicesRoot != other.isBackupDevicesRoot) return false
        if (isBackupDevice != other.isBackupDevice) return false
        if (isBackupRoot != other.isBackupRoot) return false
        // Null children match only null children; otherwise the lists are compared element by
        // element with List equality.
        return if (children != null) children == other.children else other.children == null
    }

    /**
     * The clone gets a read-only view over the same child list and the same child objects, not
     * copies of them.
     */
    override fun clone(): DefaultRemoteFolder {
        return DefaultRemoteFolder(this)
    }

    companion object {
        private const val serialVersionUID: Long = -963170217787118329L
    }

}
