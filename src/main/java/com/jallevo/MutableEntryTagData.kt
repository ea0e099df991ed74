/*
 * Mutable entry ID set for tag data. The companion invoke wraps the given set, empty by default,
 * in the default implementation.
 */
package com.jallevo

import kotlinx.serialization.Serializable

@Serializable(MutableEntryTagDataSerializer::class)
sealed interface MutableEntryTagData : EntryTagData {
    override val entryIds: MutableSet<Long>

    companion object {
        operator fun invoke(entryIds: MutableSet<Long> = mutableSetOf()): MutableEntryTagData =
            DefaultMutableEntryTagData(entryIds)
    }
}
