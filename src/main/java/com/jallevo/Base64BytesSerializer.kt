/*
 * kotlinx.serialization serializer that represents a ByteString as a single Base64 string.
 */
package com.jallevo

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import okio.ByteString
import okio.ByteString.Companion.decodeBase64

object Base64BytesSerializer : KSerializer<ByteString> {
    /**
     * Declared as a primitive string, so formats encode it as a plain string value, such as a JSON
     * string.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("Base64ByteString", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): ByteString {
        val value = decoder.decodeString()
        // okio returns null for invalid Base64, which is reported as a SerializationException
        // naming the input.
        return value.decodeBase64() ?: throw SerializationException("`$value` is not a valid Base64 string.")
    }

    override fun serialize(encoder: Encoder, value: ByteString) {
        // Output uses the URL-safe Base64 alphabet.
        encoder.encodeString(value.base64Url())
    }
}
