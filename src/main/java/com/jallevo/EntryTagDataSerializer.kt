/*
 * Serializes any EntryTagData through the generated serializer of its concrete class, and always
 * decodes into DefaultEntryTagData.
 */
package com.jallevo

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

public class EntryTagDataSerializer: KSerializer<EntryTagData> {
    override val descriptor: SerialDescriptor = DefaultEntryTagData.serializer().descriptor

    override fun deserialize(decoder: Decoder): EntryTagData {
        return DefaultEntryTagData.serializer().deserialize(decoder)
    }

    override fun serialize(encoder: Encoder, value: EntryTagData) {
        // The sealed interface makes this when exhaustive, so it has one branch per implementation
        // and fails to compile if one is missing.
        return when(value) {
            is DefaultEntryTagData -> DefaultEntryTagData.serializer().serialize(encoder, value)
            is DefaultMutableEntryTagData -> DefaultMutableEntryTagData.serializer().serialize(encoder, value)
        }

    }
}
