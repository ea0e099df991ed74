package com.jallevo

import kotlinx.serialization.Serializable

@Serializable
internal class DefaultMutableEntryTagContainer(override val tags: MutableMap<String, EntryTagData> = mutableMapOf()) :
    MutableEntryTagContainer {

    // Equal to any EntryTagContainer holding the same tags, regardless of its implementation.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EntryTagContainer) return false
        return tags == other.tags
    }

    /**
     * Hashes only the tag map, so containers that are equal across implementations also hash
     * alike.
     */
    override fun hashCode(): Int = tags.hashCode()

    override fun toString(): String = "MutableEntryTagContainer(tags=$tags)"
}
