package com.jallevo

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * Serialization goes through the custom serializer, which delegates to
 * DefaultMutableEntryTagContainer.
 */
@Serializable(MutableEntryTagContainerSerializer::class)
interface MutableEntryTagContainer : EntryTagContainer {

  override val tags: MutableMap<String, EntryTagData>

  companion object {
    operator fun invoke(tags: MutableMap<String, EntryTagData> = mutableMapOf()): MutableEntryTagContainer =
        DefaultMutableEntryTagContainer(tags)

    // Returns the same serializer named in the annotation above.
    fun serializer(): KSerializer<MutableEntryTagContainer> = MutableEntryTagContainerSerializer()
  }
}
