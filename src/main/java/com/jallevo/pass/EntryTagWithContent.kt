/*
 * Models a tag that carries the ids of the entries it is attached to. Its entry count is derived
 * from the size of that set. The companion's invoke and copy both build the same default data
 * class.
 */
package com.jallevo.pass

interface EntryTagWithContent : EntryTagWithCount {
    val entryIds: Set<Long>

    /**
     * Duplicate ids collapse in the set, so setOf(3, 3, 5) gives a count of 2.
     */
    override val associatedEntriesCount: Int
        get() = entryIds.size

    companion object {
        operator fun invoke(
            id: Long,
            name: String,
            entryIds: Set<Long> = emptySet(),
        ): EntryTagWithContent {
            return DefaultEntryTagWithContent(id, name, entryIds)
        }

        fun EntryTagWithContent.copy(
            id: Long = this.id,
            name: String = this.name,
            entryIds: Set<Long> = this.entryIds,
        ): EntryTagWithContent {
            return invoke(id, name, entryIds)
        }

        data class DefaultEntryTagWithContent(
            override val id: Long,
            override val name: String,
            override val entryIds: Set<Long>
        ) : EntryTagWithContent {
        }
    }
}
