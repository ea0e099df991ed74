/*
 * EntryTag(id, name) builds a DefaultEntryTag, a data class with value-based equality, behind the
 * interface.
 */
package com.jallevo.pass

interface EntryTag {
    val id: Long
    val name: String

    companion object {
        operator fun invoke(id: Long, name: String): EntryTag = DefaultEntryTag(id, name)

        data class DefaultEntryTag(
            override val id: Long,
            override val name: String
        ) : EntryTag
    }
}
