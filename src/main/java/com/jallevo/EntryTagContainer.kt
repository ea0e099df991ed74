/*
 * Read-only map from tag name to EntryTagData, serialized through EntryTagContainerSerializer.
 */
package com.jallevo

import kotlinx.serialization.Serializable

@Serializable(with = EntryTagContainerSerializer::class)
public sealed interface EntryTagContainer {
    public val tags: Map<String, EntryTagData>

    public companion object {
        private val Empty: EntryTagContainer = DefaultEntryTagContainer()
        // An empty map returns the shared Empty instance, so every empty container built here is
        // the same object.
        public operator fun invoke(entries: Map<String, EntryTagData> = emptyMap()): EntryTagContainer {
            return if (entries.isEmpty()) Empty else DefaultEntryTagContainer(entries)
        }

        public fun getEmpty(): EntryTagContainer {
            return Empty
        }
    }
}
