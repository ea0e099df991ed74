/*
 * Holds one search history row: a phrase, its hit count and last-hit time.
 */
package com.jallevo.pass.database.search

data class SearchHistory(
    val phrase: String,
    val hitCount: Long,
    val lastHitTimestamp: Long,
)
