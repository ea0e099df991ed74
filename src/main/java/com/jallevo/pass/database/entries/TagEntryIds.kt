/*
 * Links one entryId to one tagId; equality compares both ids.
 */
package com.jallevo.pass.database.entries

data class TagEntryIds(
    val entryId: Long,
    val tagId: Long
)
