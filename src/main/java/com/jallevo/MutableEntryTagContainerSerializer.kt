/*
 * Serializes any mutable tag container by handing the descriptor, reading and writing to the
 * default implementation's generated serializer, so every decoded value is that class.
 */
package com.jallevo

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal class MutableEntryTagContainerSerializer : KSerializer<MutableEntryTagContainer> {

  override val descriptor: SerialDescriptor = DefaultMutableEntryTagContainer.serializer().descriptor

  override fun deserialize(decoder: Decoder): MutableEntryTagContainer {
    return DefaultMutableEntryTagContainer.serializer().deserialize(decoder)
  }

  override fun serialize(encoder: Encoder, value: MutableEntryTagContainer) {
    // The cast throws ClassCastException for any other implementation.
    DefaultMutableEntryTagContainer.serializer().serialize(encoder, value as DefaultMutableEntryTagContainer)
  }

}
