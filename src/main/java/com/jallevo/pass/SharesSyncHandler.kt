package com.jallevo.pass

import com.jallevo.pass.shares.EntrySharesStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

internal suspend fun EntrySharesStore.applyChanges(operations: List<EntrySharesChange>): List<EntrySharesChange> {
    // Store calls run on the IO dispatcher, off the caller's thread.
    return withContext(Dispatchers.IO) {
        execute { store ->
            // Keeps only the changes that the store actually applied.
            operations.filter { change ->
                ensureActive()
                when (change) {
                    is EntrySharesChange.Request.Added -> store.addEntryShareRequest(change.target)
                    is EntrySharesChange.Request.Updated -> store.updateEntryShareRequest(change.target)
                    is EntrySharesChange.Request.Removed -> store.removeEntryShareRequest(change.target)
                    is EntrySharesChange.Share.Added -> store.addEntryShare(change.target)
                    is EntrySharesChange.Share.Updated -> store.updateEntryShare(change.target)
                    is EntrySharesChange.Share.Removed -> store.removeEntryShare(change.target)
                }
            }
        }
    }
}
