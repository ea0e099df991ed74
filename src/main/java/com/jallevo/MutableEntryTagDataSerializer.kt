/*
 * Hands the descriptor, decoding and encoding of mutable tag data to the default implementation's
 * generated serializer, so every decoded value is that class.
 */
package com.jallevo

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class MutableEntryTagDataSerializer : KSerializer<MutableEntryTagData> {

    override val descriptor: SerialDescriptor = DefaultMutableEntryTagData.serializer().descriptor

    override fun deserialize(decoder: Decoder): MutableEntryTagData {
        val data = DefaultMutableEntryTagData.serializer().deserialize(decoder)
        return data
    }

    override fun serialize(encoder: Encoder, value: MutableEntryTagData) {
        // The cast throws ClassCastException for any other implementation of the interface.
        DefaultMutableEntryTagData.serializer().serialize(encoder, value as DefaultMutableEntryTagData)
    }
}
