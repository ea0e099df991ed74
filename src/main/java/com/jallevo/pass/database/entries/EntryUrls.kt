/*
 * Pairs one URL string with the entryId it belongs to.
 */
package com.jallevo.pass.database.entries

data class EntryUrls(
    val entryId: Long,
    val url: String
)
