/*
 * Suspending operations to create, update, retag and delete entries by numeric id; create and
 * update return the resulting entry metadata.
 */
package com.jallevo.pass

import com.jallevo.EntryData

interface EntryManager {

    suspend fun createEntry(
        entryData: EntryData
    ): EntryMetadata

    suspend fun updateEntry(
        entryId: Long,
        data: EntryData
    ): EntryMetadata

    /**
     * Applies the provided tag operations.
     */
    suspend fun updateTags(
        tagOperations: List<EntryTagOperation>
    )

    suspend fun deleteEntry(entryId: Long)

}
