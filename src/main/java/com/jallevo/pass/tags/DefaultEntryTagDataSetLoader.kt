/*
 * Loads every tag held by the entry tag store, copied into a new list.
 */
package com.jallevo.pass.tags

import com.jallevo.pass.EntryTag
import com.jallevo.pass.EntryTagStore

internal class DefaultEntryTagDataSetLoader(entryTagStore: EntryTagStore) : EntryTagDataSetLoader<EntryTag>(entryTagStore) {
    override fun loadTags(): List<EntryTag> {
        return entryTagStore.allTags.toList()
    }
}
