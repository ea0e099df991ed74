/*
 * View model that creates an entry through EntryManager, with EntryMetadata as its result type.
 */
package com.jallevo.pass

import com.jallevo.EntryData

public class CreateEntryViewModel(
    entryManager: EntryManager
) : EntryOperationViewModel<EntryMetadata>(entryManager) {

    public fun createEntry(entryData: EntryData) {
        executeOperation { createEntry(entryData) }
    }
}
