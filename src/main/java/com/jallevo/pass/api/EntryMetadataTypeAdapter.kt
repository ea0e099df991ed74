/*
 * Decodes a server entry-metadata object from a ProtocolReader into EntryMetadata, and only
 * decodes, because serialize always throws. deserialize reads the object's keys once, storing each
 * known field in a local and skipping unknown ones. It then resolves the permission set and builds
 * the result, throwing SerializationException for any required field that is absent.
 */
package com.jallevo.pass.api

import com.jallevo.networking.protocol.ProtocolReader
import com.jallevo.networking.protocol.ProtocolWriter
import com.jallevo.networking.protocol.SerializationException
import com.jallevo.networking.serialization.TypeAdapter
import com.jallevo.networking.serialization.UnserializableTypeException
import com.jallevo.pass.EntryMetadata
import com.jallevo.pass.OptionsContainer
import com.jallevo.pass.PublicKey
import okio.ByteString
import okio.ByteString.Companion.decodeBase64
import okio.ByteString.Companion.decodeHex
import kotlin.time.Instant as Timestamp

internal object EntryMetadataTypeAdapter: TypeAdapter<EntryMetadata>() {
    /**
     * Keys may arrive in any order, and a repeated key overwrites the earlier value. When their
     * keys are absent, id and ownerId stay -1 and every flag stays false, and none of these are
     * checked.
     */
    override fun deserialize(reader: ProtocolReader): EntryMetadata {
        var id: Long = -1
        var ownerId: Long = -1
        var canModify: Boolean = false
        var canRead: Boolean = false
        var canDelete: Boolean = false
        var isMine: Boolean = false
        var isShared: Boolean = false
        var canStopShare: Boolean = false
        // Both timestamps are read as whole seconds since the Unix epoch with zero nanoseconds;
        // null means the key never appeared.
        var created: Timestamp? = null
        var modified: Timestamp? = null
        var data: ByteString? = null
        // personalkey and personalkeysign are Base64 text and sha256 is hex. okio's decodeBase64
        // returns null on malformed input, so a bad key value leads to the same missing-field
        // error as an absent one.
        var personalKey: ByteString? = null
        var personalKeySign: ByteString? = null
        reader.beginObject()
        while (reader.hasNext()) {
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
                "sha256" -> data = reader.readString().decodeHex()
                "personalkey" -> personalKey = reader.readString().decodeBase64()
                "personalkeysign" -> personalKeySign = reader.readString().decodeBase64()
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        // The owner of an entry holds every permission.
        val resolvedPermissions = if (isMine) {
            // Here the can* flags read above are ignored, so ismine true with canread false still
            // yields full permissions.
            AllEntryPermissions
        } else {
            OptionsContainer(
                canRead = canRead,
                canModify = canModify,
                canDelete = canDelete,
                canStopShare =  canStopShare,
            )
        }
        // Arguments are evaluated in order, so when several required fields are absent the error
        // names the first of created, modified, sha256, personalkey and personalkeysign.
        return EntryMetadata(
            id = id,
            created = created ?: throw SerializationException("Missing `created` field"),
            modified = modified ?: throw SerializationException("Missing `modified` field"),
            isShared = isShared,
            isMine = isMine,
            permissions = resolvedPermissions,
            ownerId = ownerId,
            dataSHA256 = data ?: throw SerializationException("Missing `sha256` field"),
            personalKey = PublicKey(personalKey ?: throw SerializationException("Missing `personalkey` field")),
            personalKeySignature = personalKeySign ?: throw SerializationException("Missing `personalkeysign` field")
        )
    }

    override fun serialize(writer: ProtocolWriter, value: EntryMetadata) {
        // Writing this type is unsupported.
        throw UnserializableTypeException(EntryMetadata::class.java)
    }
}
