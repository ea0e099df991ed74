/*
 * Has the same three fields as GetTagWithEntryCount, but is a separate type.
 */
package com.jallevo.pass.database.entries

data class GetTagWithEntryCountFromName(
    val tagId: Long,
    val name: String,
    val entryCount: Long
)
