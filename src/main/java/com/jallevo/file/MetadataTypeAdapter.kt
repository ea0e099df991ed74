/*
 * Reads a metadata record from a protocol stream into a Metadata value, and refuses to write one.
 * deserialize passes the reader to readObject. readObject walks the object's key/value pairs and
 * stores each known key in a local variable that starts with a default. It builds a folder-shaped
 * or file-shaped Metadata only after the closing token is consumed. The "contents" key goes
 * through readObjectList, which calls readObject again for each element, so nested listings become
 * children to whatever depth the input has.
 */
package com.jallevo.file

import com.jallevo.networking.protocol.ProtocolReader
import com.jallevo.networking.protocol.ProtocolWriter
import com.jallevo.networking.serialization.TypeAdapter
import com.jallevo.networking.serialization.UnserializableTypeException
import java.io.IOException

internal object MetadataTypeAdapter: TypeAdapter<Metadata?>() {
    /**
     * There is no write path. Any attempt to serialize Metadata throws UnserializableTypeException
     * naming the Metadata class.
     */
    override fun serialize(writer: ProtocolWriter?, value: Metadata?): Nothing {
        throw UnserializableTypeException(Metadata::class.java)
    }

    /**
     * The nullable return type comes from the TypeAdapter contract. readObject itself either
     * returns a Metadata or throws.
     */
    override fun deserialize(reader: ProtocolReader): Metadata? {
        return readObject(reader)
    }

    /**
     * The duration arrives as a string rather than a number. For example, "215.5" becomes 215.5,
     * while "abc" turns into an IOException that wraps the NumberFormatException, so callers only
     * handle IOException.
     */
    @Throws(IOException::class)
    private fun readDouble(reader: ProtocolReader): Double {
        val string = reader.readString()
        try {
            return string!!.toDouble()
        } catch (ex: NumberFormatException) {
            throw IOException("Failed to convert '$string' to a Double", ex)
        }
    }

    @Throws(IOException::class)
    private fun readObject(reader: ProtocolReader): Metadata {
        // These are the defaults for keys absent from the object. Ids that point at other entities
        // start at -1, counts and timestamps at 0, flags at false, and optional text at null.
        var id: String = ""
        var name: String = ""
        var created: Long = 0
        var modified: Long = 0
        var hash: Long = 0
        var size: Long = 0
        var parentFolderId: Long = -1
        var fileId: Long = -1
        var folderId: Long = -1
        var userId: Long = -1
        var deletedFileId: Long = -1
        var canRead: Boolean = false
        var canDelete: Boolean = false
        var canModify: Boolean = false
        var canCreate: Boolean = false
        var canManage: Boolean = false
        var isFolder: Boolean = false
        var thumb: Boolean = false
        var isMine: Boolean = false
        var isShared: Boolean = false
        var encrypted: Boolean = false
        var isMount: Boolean = false
        var isPublic: Boolean = false
        var isPublicRoot: Boolean = false
        var isBackupDeviceList: Boolean = false
        var isBackupDevice: Boolean = false
        var isBackupRoot: Boolean = false
        var isBackup: Boolean = false
        var contentType: String? = null
        var icon: Int = 0
        var artist: String? = null
        var album: String? = null
        var genre: String? = null
        var category: Int = 0
        var title: String? = null
        // NaN stands for "no duration key seen". The file branch turns it into a null
        // mediaDuration.
        var duration: Double = Double.NaN
        var contents: List<Metadata>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Each pass reads one key and then exactly one value. skipValue consumes the values of
            // unknown keys so the next readString lands on a key again. For a repeated key the
            // later value wins, except isShared: "isshared" and "isbusiness_shared" are OR-ed, so
            // either one being true keeps it true in any order.
            when (reader.readString()) {
                "isfolder" -> isFolder = reader.readBoolean()
                "parentfolderid" -> parentFolderId = reader.readNumber()
                "candelete" -> canDelete = reader.readBoolean()
                "thumb" -> thumb = reader.readBoolean()
                "cancreate" -> canCreate = reader.readBoolean()
                "name" -> name = reader.readString()
                "id" -> id = reader.readString()
                "contenttype" -> contentType = reader.readString()
                "modified" -> modified = reader.readNumber()
                "canread" -> canRead = reader.readBoolean()
                "fileid" -> fileId = reader.readNumber()
                "size" -> size = reader.readNumber()
                "created" -> created = reader.readNumber()
                "hash" -> hash = reader.readNumber()
                "folderid" -> folderId = reader.readNumber()
                "deletedfileid" -> deletedFileId = reader.readNumber()
                "icon" -> icon = reader.readNumber().toInt()
                "ismine" -> isMine = reader.readBoolean()
                "userid" -> userId = reader.readNumber()
                "isshared" -> isShared = isShared or reader.readBoolean()
                "canmodify" -> canModify = reader.readBoolean()
                "canmanage" -> canManage = reader.readBoolean()
                "ispublic" -> isPublic = reader.readBoolean()
                "ispublicroot" -> isPublicRoot = reader.readBoolean()
                "isbackupdevicelist" -> isBackupDeviceList = reader.readBoolean()
                "isbackupdevice" -> isBackupDevice = reader.readBoolean()
                "isbackuproot" -> isBackupRoot = reader.readBoolean()
                "isbackup" -> isBackup = reader.readBoolean()
                "category" -> category = reader.readNumber().toInt()
                "contents" -> contents = readObjectList(reader)
                "encrypted" -> encrypted = reader.readBoolean()
                "ismount" -> isMount = reader.readBoolean()
                "genre" -> genre = reader.readString()
                "album" -> album = reader.readString()
                "title" -> title = reader.readString()
                "artist" -> artist = reader.readString()
                "duration" -> duration = readDouble(reader)
                "isbusiness_shared" -> isShared = isShared or reader.readBoolean()
                else -> reader.skipValue()
            }
        }
        // The closing token must be consumed here. Otherwise, inside a contents array, hasNext and
        // the next readObject would start in the wrong place.
        reader.endObject()
        // Folders and files keep different field sets: folders carry mount and backup flags and
        // use folderid as folderId, files carry size, hash, media tags and fileId. Either way
        // isMine grants every can* permission.
        if (isFolder) {
            return Metadata(
                id = id,
                name = name,
                createdTimestamp = created,
                modifiedTimestamp = modified,
                isFolder = isFolder,
                parentFolderId = parentFolderId,
                isPublic = isPublic,
                isShared = isShared,
                isMount = isMount,
                isBackup = isBackup,
                isBackupRoot = isBackupRoot,
                isBackupDevice = isBackupDevice,
                isBackupDevicesRoot = isBackupDeviceList,
                isPublicRoot = isPublicRoot,
                isMine = isMine,
                canCreate = isMine || canCreate,
                canRead = isMine || canRead,
                canManage = isMine || canManage,
                canDelete = isMine || canDelete,
                canModify = isMine || canModify,
                iconId = icon,
                children = contents,
                ownerId = userId,
                isEncrypted = encrypted,
                folderId = folderId
            )
        }
        // This is the file branch. Mount flags, backup root and device flags, and folderId are not
        // passed on even if they were sent. The duration "12.0" gives mediaDuration 12.0, while a
        // missing duration gives null.
        return Metadata(
            id = id,
            name = name,
            createdTimestamp = created,
            modifiedTimestamp = modified,
            isFolder = isFolder,
            parentFolderId = parentFolderId,
            size = size,
            isShared = isShared,
            iconId = icon,
            isPublic = isPublic,
            ownerId = userId,
            isEncrypted = encrypted,
            hasThumb = thumb,
            isMine = isMine,
            fileId = fileId,
            canCreate = isMine || canCreate,
            canRead = isMine || canRead,
            canManage = isMine || canManage,
            canDelete = isMine || canDelete,
            canModify = isMine || canModify,
            isBackup = isBackup,
            hash = hash,
            contentType = contentType,
            mediaDuration = if (!duration.isNaN()) duration else null,
            category = category,
            audioAlbum = album,
            audioArtist = artist,
            audioGenre = genre,
            audioTitle = title,
            deletedFileId = deletedFileId
        )
    }

    @Throws(IOException::class)
    private fun readObjectList(reader: ProtocolReader): List<Metadata> {
        // An empty array yields an empty list. By contrast, when "contents" is absent, children
        // stays null in the folder branch.
        val list = ArrayList<Metadata>()
        reader.beginArray()
        while (reader.hasNext()) {
            list.add(readObject(reader))
        }
        reader.endArray()
        return list
    }
}
