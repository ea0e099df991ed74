/*
 * Converts EncryptedData to and from the wire format. serialize writes the ciphertext, hmac and iv
 * as base64url strings named encdata, hmac and iv. deserialize reads an object holding those names
 * in any order and skips any other field.
 */
package com.jallevo.pass.api

import com.jallevo.networking.protocol.ProtocolReader
import com.jallevo.networking.protocol.ProtocolWriter
import com.jallevo.networking.protocol.SerializationException
import com.jallevo.networking.serialization.TypeAdapter
import com.jallevo.pass.EncryptedData
import okio.ByteString
import okio.ByteString.Companion.decodeBase64
import java.io.IOException

internal object EncryptedDataTypeAdapter : TypeAdapter<EncryptedData>() {

    @Throws(IOException::class)
    override fun serialize(writer: ProtocolWriter, value: EncryptedData) {
        writer.writeName("encdata").writeValue(value.data.base64Url())
        writer.writeName("hmac").writeValue(value.hmac.base64Url())
        writer.writeName("iv").writeValue(value.iv.base64Url())
    }

    @Throws(IOException::class)
    override fun deserialize(reader: ProtocolReader): EncryptedData {
        reader.beginObject()
        // Each field stays null until its name is read, so a missing field is reported only after
        // the whole object has been consumed.
        var encodedData: ByteString? = null
        var encodedIv: ByteString? = null
        var encodedHmac: ByteString? = null
        while (reader.hasNext()) {
            // A repeated name overwrites the earlier value. decodeBase64 returns null on invalid
            // input, and that null is then reported as a missing field.
            when (reader.readString()) {
                "encdata" -> encodedData = reader.readString().decodeBase64()
                "iv" -> encodedIv = reader.readString().decodeBase64()
                "hmac" -> encodedHmac = reader.readString().decodeBase64()
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        val data = encodedData ?: throw SerializationException("Missing `encdata` field")
        val iv = encodedIv ?: throw SerializationException("Missing `iv` field")
        val hmac = encodedHmac ?: throw SerializationException("Missing `hmac` field")
        return EncryptedData(
            data = data,
            iv = iv,
            hmac = hmac
        )
    }
}
