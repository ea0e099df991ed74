/*
 * Sealed image file type whose companion invoke operators let callers write ImageRemoteFile(...)
 * to get a DefaultImageFile, either from Metadata or from individual fields. Category and icon are
 * both fixed at 1 for every image. asImageFile narrows any RemoteFile with a safe cast.
 */
package com.jallevo.file

@OptIn(InternalVersionedApi::class)
@VersionedType
sealed interface ImageRemoteFile : RemoteFile, OfflineAccessible {
    val height: Int
    val width: Int
    override val category: Int
        get() = 1
    override val iconId: Int
        get() = 1

    companion object {
        operator fun invoke(metadata: Metadata): ImageRemoteFile {
            return DefaultImageFile(metadata)
        }

        /**
         * Unlike the video type, this overload takes no rotate or fps. The unset defaults of -1
         * match the other file types.
         */
        operator fun invoke(
            id: String,
            name: String,
            isEncrypted: Boolean,
            created: Long,
            modified: Long,
            parentFolderId: Long,
            hasThumb: Boolean,
            height: Int,
            width: Int,
            fileId: Long = -1,
            hash: Long = -1,
            size: Long = -1,
            contentType: String,
            isPublic: Boolean = false,
            isBackup: Boolean = false,
            offlineState: OfflineAccessState,
        ): ImageRemoteFile {
            // Arguments are passed by position, so their order must match the DefaultImageFile
            // constructor. Created and modified, and also fileId, hash and size, are all Long, so
            // a swap among them would still compile.
            return DefaultImageFile(
                id,
                name,
                isEncrypted,
                created,
                modified,
                parentFolderId,
                hasThumb,
                height,
                width,
                fileId,
                hash,
                size,
                contentType,
                isPublic,
                isBackup,
                offlineState
            )
        }

        /**
         * Declared inside the companion, so callers need the companion in scope; returns null
         * instead of throwing when the receiver is not an image.
         */
        fun RemoteFile.asImageFile(): ImageRemoteFile? {
            return this as? ImageRemoteFile
        }
    }
}
