/*
 * Supplies the EntryTagWithContent tags for a data set by copying the store's tagsWithEntryIds
 * into a new list.
 */
package com.jallevo.pass.tags

import com.jallevo.pass.EntryTagStore
import com.jallevo.pass.EntryTagWithContent

class EntryTagWithContentDataSetLoader(entryTagStore: EntryTagStore) : EntryTagDataSetLoader<EntryTagWithContent>(entryTagStore) {

    override fun loadTags(): List<EntryTagWithContent> {
        return entryTagStore.tagsWithEntryIds.toList()
    }
}
