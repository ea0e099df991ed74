/*
 * Builds an EntryShare from one share object in a server response, using the signed-in user's id
 * to decide whether the share is outgoing or incoming and who the other party is. Keys are read in
 * any order into local variables, and unknown keys are skipped. Required fields are checked only
 * after endObject, so a missing field fails the whole object. Writing is not supported: serialize
 * always throws UnserializableTypeException.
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
import com.jallevo.pass.EntryShare
import com.jallevo.pass.SharePermission
import com.jallevo.pass.toSharePermissions
import kotlin.time.Instant as Timestamp

/**
 * currentUserId is fixed for the life of the adapter, so the same response data gives a different
 * direction and other-party id under a different account.
 */
class EntryShareTypeAdapter(private val currentUserId: Long) : TypeAdapter<EntryShare>() {
    override fun serialize(writer: ProtocolWriter, value: EntryShare) {
        throw UnserializableTypeException(EntryShare::class.java)
    }

    override fun deserialize(reader: ProtocolReader): EntryShare {
        // -1 marks an id that was not present in the response
        var entryId = -1L
        var fromUserId = -1L
        var toUserId = -1L
        var created: Timestamp? = null
        var modified: Timestamp? = null
        var permissions: Options<SharePermission>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Each key overwrites its variable, so if a key repeats, the last value wins.
            when (reader.readString()) {
                "entryid" -> entryId = reader.readNumber()
                "fromuserid" -> fromUserId = reader.readNumber()
                "touserid" -> toUserId = reader.readNumber()
                "modified" -> modified = Timestamp.fromEpochSeconds(reader.readNumber(), 0L)
                "created" -> created = Timestamp.fromEpochSeconds(reader.readNumber(), 0L)
                "permissions" -> permissions = reader.readNumber().toSharePermissions()
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        // fromuserid is tested first, so touserid is checked only when the share is not outgoing;
        // e.g. with current user 5, from 5 and to 9 gives Outgoing, and from 9 and to 5 gives
        // Incoming.
        val direction = when {
            currentUserId == checkNotMissing(fromUserId, -1L, "fromuserid") -> Direction.Outgoing
            currentUserId == checkNotMissing(toUserId, -1L, "touserid") -> Direction.Incoming
            else -> throw SerializationException("Invalid touserid/fromuserid, none match the current user's id.")
        }

        // The id of the other side of the share
        toUserId = when (direction) {
            Direction.Outgoing -> toUserId
            Direction.Incoming -> fromUserId
        }
        // entryId is checked only after direction has been resolved, so a user-id mismatch is
        // reported before a missing entryid.
        return EntryShare(
            direction = direction,
            entryId = checkNotMissing(entryId, -1L, "entryId"),
            userId = toUserId,
            dateModified = modified ?: throw SerializationException("Missing `modified` field."),
            dateCreated = created ?: throw SerializationException("Missing `created` field."),
            permissions = permissions ?: throw SerializationException("Missing 'permissions' field.")
        )
    }

}
