/*
 * A serializable set of entry ids, written under the key "entries". Equality and hash depend only
 * on that set.
 */
package com.jallevo

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal class DefaultEntryTagData(
    @SerialName("entries")
    override val entryIds: Set<Long> = emptySet()
) : EntryTagData {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Any EntryTagData implementation with the same ids counts as equal.
        if (other !is EntryTagData) return false
        return entryIds == other.entryIds
    }

    override fun hashCode(): Int {
        return entryIds.hashCode()
    }

    override fun toString(): String {
        return "EntryTagData(entryIds=$entryIds)"
    }
}
