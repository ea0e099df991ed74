/*
 * Supplies the EntryTagWithCount tags for a data set by copying the store's tagsWithEntryCount
 * into a new list.
 */
package com.jallevo.pass.tags

import com.jallevo.pass.EntryTagStore
import com.jallevo.pass.EntryTagWithCount

class EntryTagWithCountDataSetLoader(entryTagStore: EntryTagStore) : EntryTagDataSetLoader<EntryTagWithCount>(entryTagStore) {

    override fun loadTags(): List<EntryTagWithCount> {
        return entryTagStore.tagsWithEntryCount.toList()
    }
}
