/*
 * A mutable tag container keyed by string. Invoking the companion wraps the given map, empty by
 * default, in the default implementation.
 */
package com.jallevo

import kotlinx.serialization.Serializable

@Serializable(MutableEntryTagContainerSerializer::class)
sealed interface MutableEntryTagContainer : EntryTagContainer {

  override val tags: MutableMap<String, EntryTagData>

  companion object {
    operator fun invoke(tags: MutableMap<String, EntryTagData> = mutableMapOf()): MutableEntryTagContainer =
        DefaultMutableEntryTagContainer(tags)
  }
}
