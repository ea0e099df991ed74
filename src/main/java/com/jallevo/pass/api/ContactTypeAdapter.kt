/*
 * Decodes a contact object from the protocol reader, reading keys in any order and skipping
 * unknown ones, then checks the required fields. Email, public key, both timestamps and candelete
 * must be present. The signature may be absent, and isfamily defaults to false. Encoding always
 * throws. The adapter itself is private and reachable only through the
 * Contact.Companion.TypeAdapter extension property.
 */
package com.jallevo.pass.api

import com.jallevo.networking.protocol.ProtocolReader
import com.jallevo.networking.protocol.ProtocolWriter
import com.jallevo.networking.protocol.SerializationException
import com.jallevo.networking.serialization.TypeAdapter
import com.jallevo.networking.serialization.UnserializableTypeException
import com.jallevo.pass.Contact
import com.jallevo.pass.PublicKey
import okio.ByteString
import okio.ByteString.Companion.decodeBase64
import kotlin.time.Instant

private object ContactTypeAdapter : TypeAdapter<Contact>() {
    override fun deserialize(reader: ProtocolReader): Contact {
        // An absent userid leaves contactId at -1 instead of failing.
        var contactId: UserId = -1
        var email: String? = null
        var publicKey: PublicKey? = null
        var signature: ByteString? = null
        var modified: Instant? = null
        var created: Instant? = null
        // These flags are nullable so that absence can be told apart from false; only candelete is
        // then required.
        var deletable: Boolean? = null
        var isFamily: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Bad base64 in publickey or publickeysignature fails at once with an "Invalid"
            // message, because decodeBase64 returns null and the elvis throws.
            when (reader.readString()) {
                "userid" -> contactId = reader.readNumber()
                "email" -> email = reader.readString()
                "publickey" -> publicKey = PublicKey(
                    reader.readString().decodeBase64()
                        ?: throw SerializationException("Invalid `publickey` value.")
                )

                "publickeysignature" -> signature = reader.readString().decodeBase64()
                    ?: throw SerializationException("Invalid `publickeysignature` value.")

                "created" -> created = Instant.fromEpochSeconds(reader.readNumber())
                "modified" -> modified = Instant.fromEpochSeconds(reader.readNumber())
                "candelete" -> deletable = reader.readBoolean()
                "isfamily" -> isFamily = reader.readBoolean()
                else -> reader.skipValue()
            }
        }

        reader.endObject()
        return Contact(
            contactId = contactId,
            email = email ?: throw SerializationException("Missing `email` field."),
            keys = Contact.Keys(
                publicKey = publicKey ?: throw SerializationException("Missing `publickey` field."),
                publicKeySignature = signature,
            ),

            dateModified = modified ?: throw SerializationException("Missing `modified` field."),
            dateCreated = created ?: throw SerializationException("Missing `created` field."),
            canDelete = deletable ?: throw SerializationException("Missing `candelete` field."),
            isFamily = isFamily ?: false
        )
    }

    override fun serialize(writer: ProtocolWriter, value: Contact): Unit =
        throw UnserializableTypeException(Contact::class.java)
}

/**
 * Gives other code in the module access to the private singleton as Contact.TypeAdapter.
 */
internal val Contact.Companion.TypeAdapter: TypeAdapter<Contact>
    get() = ContactTypeAdapter
