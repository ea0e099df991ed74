/*
 * Set of entry ids for one tag, with a companion that builds instances and shares one empty
 * instance.
 */
package com.jallevo

import kotlinx.serialization.Serializable

@Serializable(with = EntryTagDataSerializer::class)
public sealed interface EntryTagData {
    public val entryIds: Set<Long>

    public companion object {
        private val Empty: EntryTagData = DefaultEntryTagData()
        // An empty set maps to the shared Empty instance; any other set is wrapped in a new
        // DefaultEntryTagData.
        public operator fun invoke(entryIds: Set<Long> = emptySet()): EntryTagData {
            return if (entryIds.isEmpty()) Empty else DefaultEntryTagData(entryIds)
        }

        public fun getEmpty(): EntryTagData {
            return Empty
        }
    }
}
