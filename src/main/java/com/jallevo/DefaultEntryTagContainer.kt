/*
 * A serializable map of string keys to EntryTagData, empty by default. Equality and hash depend
 * only on that map.
 */
package com.jallevo

import kotlinx.serialization.Serializable

@Serializable
internal class DefaultEntryTagContainer(
    override val tags: Map<String, @Serializable(with = EntryTagDataSerializer::class) EntryTagData> = emptyMap()
) : EntryTagContainer {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Any EntryTagContainer with an equal map counts as equal, not just this class.
        if (other !is EntryTagContainer) return false
        return tags == other.tags
    }

    override fun hashCode(): Int {
        return tags.hashCode()
    }

    override fun toString(): String {
        return "EntryTagContainer(entries=$tags)"
    }
}
