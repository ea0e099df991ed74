/*
 * Models a tag that stores its entry count directly instead of deriving it. The companion's invoke
 * builds the default data class, and the count defaults to zero.
 */
package com.jallevo.pass

interface EntryTagWithCount : EntryTag {
    val associatedEntriesCount: Int

    companion object {
        operator fun invoke(
            id: Long,
            name: String,
            associatedEntryCount: Int = 0,
        ): EntryTagWithCount {
            return DefaultEntryTagWithCount(id, name, associatedEntryCount)
        }

        data class DefaultEntryTagWithCount(
            override val id: Long,
            override val name: String,
            override val associatedEntriesCount: Int,
        ) : EntryTagWithCount
    }

}
