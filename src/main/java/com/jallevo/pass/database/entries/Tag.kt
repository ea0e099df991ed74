/*
 * Pairs a numeric tag id with its name; equality compares both.
 */
package com.jallevo.pass.database.entries

data class Tag(
    val tagId: Long,
    val name: String
)
