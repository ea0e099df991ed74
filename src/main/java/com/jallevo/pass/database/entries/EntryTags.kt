/*
 * Pairs one tag name with the entryId it is attached to.
 */
package com.jallevo.pass.database.entries

data class EntryTags(
    val entryId: Long,
    val name: String
)
