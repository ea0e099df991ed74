/*
 * Describes a remote folder as a CloudEntry that always answers as a folder, with flags for backup
 * and public roots and a list of its child entries.
 */
package com.jallevo.file

interface RemoteFolder : CloudEntry {

    val folderId: Long

    val isBackupRoot: Boolean

    val isBackupDevicesRoot: Boolean

    val isBackupDevice: Boolean

    val isPublicRoot: Boolean

    /**
     * Differs from isBackupFolder only by also counting the inherited isBackup flag, so an
     * ordinary entry marked as backup counts here but not there.
     */
    fun isBackupEntry(): Boolean = isBackupRoot || isBackupDevice || isBackupDevicesRoot || isBackup

    fun isBackupFolder(): Boolean = isBackupRoot || isBackupDevice || isBackupDevicesRoot

    /**
     * Returns the child entries in the [folder][RemoteFolder].
     */
    val children: List<CloudEntry>

    override fun asFile(): RemoteFile {
        error("Not a file.")
    }

    override fun asFolder(): RemoteFolder {
        return this
    }

    override fun getIconId(): Int {
        return RemoteFile.FILE_TYPE_FOLDER
    }

    override fun isFolder(): Boolean = true

    override fun isFile(): Boolean = false

    companion object {
        const val ROOT_FOLDER_ID = 0L
    }


}
