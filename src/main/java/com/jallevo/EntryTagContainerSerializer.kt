/*
 * Routes EntryTagContainer serialization to the generated serializer of its concrete class.
 */
package com.jallevo

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal class EntryTagContainerSerializer : KSerializer<EntryTagContainer> {

    /**
     * Descriptor and deserialize both use DefaultEntryTagContainer, so decoding always yields the
     * immutable form, even for data written from a mutable container.
     */
    override val descriptor: SerialDescriptor = DefaultEntryTagContainer.serializer().descriptor

    override fun deserialize(decoder: Decoder): EntryTagContainer {
        return DefaultEntryTagContainer.serializer().deserialize(decoder)
    }

    override fun serialize(encoder: Encoder, value: EntryTagContainer) {
        // Because the interface is sealed, this when must cover each implementation and will not
        // compile if a new one is added without a branch.
        return when(value) {
            is DefaultEntryTagContainer -> DefaultEntryTagContainer.serializer().serialize(encoder, value)
            is DefaultMutableEntryTagContainer -> DefaultMutableEntryTagContainer.serializer().serialize(encoder, value)
        }
    }
}
