/*
 * Suspending contract for saving search phrases and reading back similar ones or the history, each
 * capped by limit.
 */
package com.jallevo.pass

interface SearchManager {
    suspend fun saveSearchPhrase(phrase: String)
    suspend fun getSimilarSearches(phrase: String, limit: Long): List<String>
    suspend fun listSearchHistory(limit: Long): List<String>
}
