/*
 * Links one tag name to one entry id as a value pair.
 */
package com.jallevo.pass.database.entries

data class GetTags(
    val name: String,
    val entryId: Long
)
