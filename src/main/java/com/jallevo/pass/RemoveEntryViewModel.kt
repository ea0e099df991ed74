/*
 * Deletes one entry or several through EntryManager, using the base class's single-operation
 * runner or its sequence runner.
 */
package com.jallevo.pass

import com.jallevo.compose.viewmodel.OperationViewModel

class RemoveEntryViewModel(
    entryManager: EntryManager
) : OperationViewModel<kotlin.Unit, EntryManager>(entryManager) {

    fun removeEntry(entryId: Long) {
        executeOperation {
            deleteEntry(entryId = entryId)
        }
    }

    fun removeEntries(entryIds: List<Long>) {
        // Each id becomes its own suspend lambda with EntryManager as receiver, so every deletion
        // is a separate operation; an empty list yields no operations.
        executeOperationSequence(
            operations = entryIds
                .map<Long, suspend EntryManager.() -> Unit> { id ->
                    {
                        deleteEntry(entryId = id)
                    }
                }
        )
    }
}
