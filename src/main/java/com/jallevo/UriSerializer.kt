/*
 * Reads and writes a plain String as one primitive string under the serial name "Uri String". It
 * does no parsing or validation of the text.
 */
package com.jallevo

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object UriSerializer : KSerializer<String> {

    /**
     * Declaring a STRING primitive lets formats such as JSON write a bare string value rather than
     * a nested object.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("Uri String", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): String {
        return decoder.decodeString()
    }

    override fun serialize(encoder: Encoder, value: String) {
        encoder.encodeString(value)
    }
}
