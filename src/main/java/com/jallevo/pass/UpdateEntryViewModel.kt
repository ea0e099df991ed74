/*
 * Updates an entry's data by id through executeOperation; the operation's result type is
 * EntryMetadata.
 */
package com.jallevo.pass

import com.jallevo.EntryData

class UpdateEntryViewModel(entryManager: EntryManager) :
    EntryOperationViewModel<EntryMetadata>(entryManager) {

    fun updateEntry(entryId: Long, entryData: EntryData) {
        executeOperation {
            updateEntry(entryId, entryData)
        }
    }
}
