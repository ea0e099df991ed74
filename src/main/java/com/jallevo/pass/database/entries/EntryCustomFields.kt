/*
 * Custom field row tied to an entry by entryId; all text nullable.
 */
package com.jallevo.pass.database.entries

data class EntryCustomFields(
    val entryId: Long,
    val name: String?,
    val value_: String?,
    val fieldOptions: String?,
)
