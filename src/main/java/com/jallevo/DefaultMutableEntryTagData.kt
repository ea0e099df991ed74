package com.jallevo

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Entry ids serialize under the "entries" key; when that key is missing they fall back to an empty
 * set.
 */
@Serializable
internal class DefaultMutableEntryTagData(
    @SerialName("entries")
    override val entryIds: MutableSet<Long> = mutableSetOf()
) : MutableEntryTagData {

    // Equal to any EntryTagData holding the same entry ids, regardless of its implementation.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EntryTagData) return false
        return entryIds == other.entryIds
    }

    override fun hashCode(): Int = entryIds.hashCode()

    override fun toString(): String = "MutableEntryTagData(entryIds=$entryIds)"
}
