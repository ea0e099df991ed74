/*
 * Reads an invite object from the protocol reader and hands the fields to a subclass factory, so
 * each invite type shares one parser. Keys may come in any order, and unknown ones are skipped.
 * Writing always throws UnserializableTypeException with the subclass's class.
 */
package com.jallevo.pass.api

import com.jallevo.networking.protocol.ProtocolReader
import com.jallevo.networking.protocol.ProtocolWriter
import com.jallevo.networking.protocol.SerializationException
import com.jallevo.networking.serialization.TypeAdapter
import com.jallevo.networking.serialization.UnserializableTypeException
import com.jallevo.pass.Invite
import kotlin.time.Instant as Timestamp

internal abstract class InviteTypeAdapter<T : Invite>(val type: Class<T>) : TypeAdapter<T>() {
    override fun serialize(writer: ProtocolWriter, value: T) {
        throw UnserializableTypeException(type)
    }

    override fun deserialize(reader: ProtocolReader): T {
        // No missing-field check is applied to this value: without an inviteid key it reaches
        // `constructor` as -1.
        var inviteId = -1L
        var email: String? = null
        var dateModified: Timestamp? = null
        var dateCreated: Timestamp? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.readString()) {
                "modified" -> dateModified = Timestamp.fromEpochSeconds(reader.readNumber(), 0L)
                "email" -> email = reader.readString()
                "inviteid" -> inviteId = reader.readNumber()
                "created" -> dateCreated = Timestamp.fromEpochSeconds(reader.readNumber(), 0L)
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        // The factory runs once per object, only after email and both timestamps are known to be
        // present.
        return `constructor`(
            inviteId = inviteId,
            email = email ?: throw SerializationException("Missing `email` field."),
            dateModified = dateModified ?: throw SerializationException("Missing `modified` field."),
            dateCreated = dateCreated ?: throw SerializationException("Missing `created` field."),
        )
    }

    /**
     * Subclasses build their concrete invite here; it takes already-validated values.
     */
    abstract fun `constructor`(inviteId: Long, email: String, dateModified: Timestamp, dateCreated: Timestamp): T

}
