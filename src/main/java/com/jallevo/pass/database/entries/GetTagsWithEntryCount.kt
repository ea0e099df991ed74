/*
 * Holds a tag's id, name and entry count as one value.
 */
package com.jallevo.pass.database.entries

data class GetTagsWithEntryCount(
    val tagId: Long,
    val name: String,
    val entryCount: Long
)
