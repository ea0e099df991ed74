/*
 * Base serializer that describes its value as a primitive string. Both decoding and encoding throw
 * SerializationException, so any type bound to a subclass fails whenever it is read or written.
 */
package com.jallevo

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal abstract class UnsupportedSerializer<T> : KSerializer<T> {

    /**
     * KSerializer requires a descriptor, even though no value ever passes through this serializer.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("none", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): T {
        throw SerializationException("Not supported")
    }

    override fun serialize(encoder: Encoder, value: T) {
        throw SerializationException("Not supported")
    }
}
