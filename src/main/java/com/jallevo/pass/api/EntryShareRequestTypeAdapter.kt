/*
 * Decodes a share request into EntryShareRequest relative to the user id given at construction,
 * and cannot encode. deserialize reads the fields and decides from the two user ids whether the
 * request is outgoing or incoming. It then sets userId to the other party. Encrypted payload
 * fields are required only when an entries list was sent, and readEntryIds flattens that list into
 * ids.
 */
package com.jallevo.pass.api

import com.jallevo.Options
import com.jallevo.checkNotMissing
import com.jallevo.networking.protocol.ProtocolReader
import com.jallevo.networking.protocol.ProtocolWriter
import com.jallevo.networking.protocol.SerializationException
import com.jallevo.networking.serialization.TypeAdapter
import com.jallevo.networking.serialization.UnserializableTypeException
import com.jallevo.pass.Direction
import com.jallevo.pass.EncryptedData
import com.jallevo.pass.EntryShareRequest
import com.jallevo.pass.SharePermission
import com.jallevo.pass.toSharePermissions
import okio.ByteString
import okio.ByteString.Companion.decodeBase64
import kotlin.time.Instant as Timestamp

/**
 * A request in which neither fromuserid nor touserid equals currentUserId fails to decode.
 */
class EntryShareRequestTypeAdapter(private val currentUserId: Long): TypeAdapter<EntryShareRequest>() {
    override fun deserialize(reader: ProtocolReader): EntryShareRequest {
        var fromUserId: Long = -1
        var toUserId: Long = -1
        var created: Timestamp? = null
        var modified: Timestamp? = null
        var dataSignature: ByteString? = null
        // salt receives the Base64-decoded encdata value, which becomes EncryptedData.data.
        var salt: ByteString? = null
        var initialVector: ByteString? = null
        var entryIds: List<Long>? = null
        var permissions: Options<SharePermission>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.readString()) {
                "fromuserid" -> fromUserId = reader.readNumber()
                "touserid" -> toUserId = reader.readNumber()
                "created" -> created = Timestamp.fromEpochSeconds(reader.readNumber(), 0L)
                "modified" -> modified = Timestamp.fromEpochSeconds(reader.readNumber(), 0L)
                "hmac" -> dataSignature = reader.readString().decodeBase64()
                "encdata" -> salt = reader.readString().decodeBase64()
                "iv" -> initialVector = reader.readString().decodeBase64()
                "permissions" -> permissions = reader.readNumber().toSharePermissions()
                "entries" -> entryIds = reader.readEntryIds()
                else -> reader.skipValue()
            }
        }
        reader.endObject()

        // fromuserid is tested first, so a request from the user to themselves counts as Outgoing.
        // touserid is examined only when the sender is someone else, and both checks pass -1L, the
        // value left when a key is absent.
        val direction = when {
            checkNotMissing(fromUserId, -1L, "fromuserid") == currentUserId -> Direction.Outgoing
            checkNotMissing(toUserId, -1L, "touserid") == currentUserId -> Direction.Incoming
            else -> throw SerializationException("Invalid touserid/fromuserid, none match the current user's id.")
        }

        // For incoming requests the other party is the sender.
        if(direction == Direction.Incoming) {
            // With current user 7, a request from 9 to 7 becomes Incoming with userId 9, while one
            // from 7 to 9 stays Outgoing with userId 9.
            toUserId = fromUserId
        }

        var encryptedData: EncryptedData? = null
        // An absent entries key leaves entryIds null and skips the encdata, iv and hmac checks,
        // while an empty array still requires them.
        if(entryIds != null) {
            encryptedData = EncryptedData(
                data = salt ?: throw SerializationException("Missing `encdata` field"),
                iv = initialVector ?: throw SerializationException("Missing `iv` field"),
                hmac = dataSignature ?: throw SerializationException("Missing `hmac` field"),
            )
        }

        // These field errors come after any user-id or encryption error, in the order modified,
        // created, permissions.
        return EntryShareRequest(
            type = direction,
            userId = toUserId,
            dateModified = modified ?: throw SerializationException("Missing `modified` field."),
            dateCreated = created ?: throw SerializationException("Missing `created` field."),
            permissions = permissions ?: throw SerializationException("Missing 'permissions' field."),
            entryIds = entryIds,
            encryptedData = encryptedData
        )
    }

    override fun serialize(writer: ProtocolWriter, value: EntryShareRequest) {
        throw UnserializableTypeException(EntryShareRequest::class.java)
    }
}

/**
 * Expects an array of objects and collects each entryid value in order. An object without entryid
 * adds nothing, and an object with several entryid keys adds each one.
 */
internal fun ProtocolReader.readEntryIds(): List<Long> {
    beginArray()
    // An empty array returns emptyList() straight away, without building a mutable list.
    if (!hasNext()) {
        endArray()
        return emptyList()
    }
    val entryIds = mutableListOf<Long>()
    while (hasNext()) {
        beginObject()
        while (hasNext()) {
            when (readString()) {
                "entryid" -> entryIds.add(readNumber())
                else -> skipValue()
            }
        }
        endObject()
    }
    endArray()
    return entryIds
}
