/*
 * Pairs an entry id with a required domain string.
 */
package com.jallevo.pass.database.entries

data class EntryDomains(
    val entryId: Long,
    val domain: String,
)
