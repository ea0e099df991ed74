/*
 * Adds ownership and permission flags to a CloudEntry that can be shared.
 */
package com.jallevo.file

interface ShareableCloudEntry : CloudEntry {

    val ownerId: Long

    val isMine: Boolean

    val canCreate: Boolean

    val canRead: Boolean

    val canModify: Boolean

    val canDelete: Boolean

    val canManage: Boolean

    val isShared: Boolean

    /**
     * The && chain short-circuits, so asFolder(), which throws on files, runs only once isFolder
     * holds; backup devices and their root are excluded even when canCreate is set.
     */
    val canCreateOrUpload: Boolean
        get() = canCreate
                && isFolder
                && !asFolder().isBackupDevicesRoot
                && !asFolder().isBackupDevice

    val isMount: Boolean


    companion object {
        const val UNKNOWN_OWNER_ID = -1L
    }

}
