/*
 * Type adapter that stores ByteString values as Base64 text through the protocol reader and
 * writer.
 */
package com.jallevo

import com.jallevo.networking.protocol.ProtocolReader
import com.jallevo.networking.protocol.ProtocolWriter
import com.jallevo.networking.protocol.SerializationException
import com.jallevo.networking.serialization.TypeAdapter
import java.io.IOException
import okio.ByteString
import okio.ByteString.Companion.decodeBase64

object Base64ByteStringTypeAdapter : TypeAdapter<ByteString>() {
    @Throws(IOException::class)
    override fun deserialize(reader: ProtocolReader): ByteString {
        val value = reader.readString()
        // decodeBase64 returns null for malformed text, which becomes a SerializationException
        // naming the bad input.
        return value.decodeBase64() ?: throw SerializationException("`$value` is not a valid Base64 string.")
    }

    @Throws(IOException::class)
    override fun serialize(writer: ProtocolWriter, value: ByteString) {
        // Output uses the URL-safe Base64 alphabet.
        writer.writeValue(value.base64Url())
    }
}
