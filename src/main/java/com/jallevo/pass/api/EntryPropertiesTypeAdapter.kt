/*
 * Decodes an entry-properties object into EntryProperties, reading only the timing, ownership,
 * sharing and permission fields, and offers no encoding. The reader is consumed in one pass over
 * the object's keys. Permissions are then resolved from ismine or the individual can* flags, and
 * the result is built.
 */
package com.jallevo.pass.api

import com.jallevo.networking.protocol.ProtocolReader
import com.jallevo.networking.protocol.ProtocolWriter
import com.jallevo.networking.protocol.SerializationException
import com.jallevo.networking.serialization.TypeAdapter
import com.jallevo.networking.serialization.UnserializableTypeException
import com.jallevo.pass.EntryProperties
import com.jallevo.pass.OptionsContainer
import kotlin.time.Instant as Timestamp

object EntryPropertiesTypeAdapter: TypeAdapter<EntryProperties>() {
    override fun deserialize(reader: ProtocolReader): EntryProperties {
        // id and ownerId keep -1 when absent and are passed through unchecked; only created and
        // modified are required.
        var id: Long = -1
        var ownerId: Long = -1
        var canModify: Boolean = false
        var canRead: Boolean = false
        var canDelete: Boolean = false
        var isMine: Boolean = false
        var isShared: Boolean = false
        var canStopShare: Boolean = false
        var created: Timestamp? = null
        var modified: Timestamp? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Keys match exactly. Keys such as sha256 or personalkey, if sent, are skipped, and
            // the timestamps are whole epoch seconds.
            when (reader.readString()) {
                "id" -> id = reader.readNumber()
                "created" -> created = Timestamp.fromEpochSeconds(reader.readNumber(), 0L)
                "modified" -> modified = Timestamp.fromEpochSeconds(reader.readNumber(), 0L)
                "canmodify" -> canModify = reader.readBoolean()
                "canread" -> canRead = reader.readBoolean()
                "candelete" -> canDelete = reader.readBoolean()
                "ownerid" -> ownerId = reader.readNumber()
                "ismine" -> isMine = reader.readBoolean()
                "isshared" -> isShared = reader.readBoolean()
                "canstopshare" -> canStopShare = reader.readBoolean()
                else -> reader.skipValue()
            }
        }
        reader.endObject()

        // The owner of an entry holds every permission.
        val resolvedPermissions = if (isMine) {
            // Here the can* flags are ignored.
            AllEntryPermissions
        } else {
            OptionsContainer(
                canRead = canRead,
                canModify = canModify,
                canDelete = canDelete,
                canStopShare =  canStopShare,
            )
        }
        // created is checked before modified, so when both are absent the error names created.
        return EntryProperties(
            id = id,
            created = created ?: throw SerializationException("Missing `created` field"),
            modified = modified ?: throw SerializationException("Missing `modified` field"),
            isShared = isShared,
            isMine = isMine,
            permissions = resolvedPermissions,
            ownerId = ownerId
        )
    }

    override fun serialize(writer: ProtocolWriter, value: EntryProperties) {
        // Always throws, because this type is only read from the protocol.
        throw UnserializableTypeException(EntryProperties::class.java)
    }
}
