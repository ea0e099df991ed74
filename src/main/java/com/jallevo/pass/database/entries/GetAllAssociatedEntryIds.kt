/*
 * Query result row pairing one tagId with one associated entryId.
 */
package com.jallevo.pass.database.entries

data class GetAllAssociatedEntryIds(
    val tagId: Long,
    val entryId: Long
)
