/*
 * Converts a UserBlob to and from a protocol object holding a type string, an encrypted payload
 * with its IV and HMAC, and a SHA-256 digest. Reading gathers the fields in any order into
 * nullable locals and builds the blob only after the object closes.
 */
package com.jallevo.pass.api

import com.jallevo.networking.protocol.ProtocolReader
import com.jallevo.networking.protocol.ProtocolWriter
import com.jallevo.networking.protocol.SerializationException
import com.jallevo.networking.serialization.TypeAdapter
import com.jallevo.pass.EncryptedData
import com.jallevo.pass.UserBlob
import okio.ByteString
import okio.ByteString.Companion.decodeBase64
import okio.ByteString.Companion.decodeHex

internal object UserBlobTypeAdapter : TypeAdapter<UserBlob>() {
    override fun deserialize(reader: ProtocolReader): UserBlob {
        var type: String? = null
        var encData: ByteString? = null
        var sha256: ByteString? = null
        var iv: ByteString? = null
        var hmac: ByteString? = null
        reader.beginObject()
        // Keys may arrive in any order. A repeated key overwrites the earlier value, and unknown
        // keys are skipped.
        while (reader.hasNext()) {
            // okio's Base64 decoder returns null on bad text, so a malformed encdata, iv or hmac
            // is reported as missing. The hex decoder for sha256 throws instead.
            when (reader.readString()) {
                "type" -> type = reader.readString()
                "encdata" -> encData = reader.readString().decodeBase64()
                "sha256" -> sha256 = reader.readString().decodeHex()
                "iv" -> iv = reader.readString().decodeBase64()
                "hmac" -> hmac = reader.readString().decodeBase64()
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        // Every field is required, and the first null in argument order raises an exception naming
        // that field.
        return UserBlob(
                type = type ?: throw SerializationException("Missing `type` field"),
                data = EncryptedData(
                        data = encData ?: throw SerializationException("Missing `encdata` field"),
                        iv = iv ?: throw SerializationException("Missing `iv` field"),
                        hmac = hmac ?: throw SerializationException("Missing `hmac` field")
                ),
                sha256 = sha256 ?: throw SerializationException("Missing `sha256` field")
        )
    }

    override fun serialize(writer: ProtocolWriter, value: UserBlob) {
        writer.run {
            writeName("type").writeValue(value.type)
            val data = value.data
            // Binary parts are written as URL-safe Base64, which okio's decodeBase64 also accepts
            // when reading.
            writeName("encdata").writeValue(data.data.base64Url())
            writeName("hmac").writeValue(data.hmac.base64Url())
            writeName("iv").writeValue(data.iv.base64Url())
            writeName("sha256").writeValue(value.sha256)
        }
    }
}
