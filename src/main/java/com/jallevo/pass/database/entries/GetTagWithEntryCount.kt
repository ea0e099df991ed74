/*
 * Pairs a tag's id and name with a Long count of entries.
 */
package com.jallevo.pass.database.entries

data class GetTagWithEntryCount(
    val tagId: Long,
    val name: String,
    val entryCount: Long
)
