/*
 * Passes search-history lookups and saves through to the SearchStore, moving each store call onto
 * Dispatchers.IO so the calling coroutine's dispatcher is not used for the store work.
 */
package com.jallevo.pass

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class DefaultSearchManager(
    private val searchStore: SearchStore
) : SearchManager {

    override suspend fun getSimilarSearches(phrase: String, limit: Long): List<String> {
        return withContext(Dispatchers.IO) {
            searchStore.getSimilarSearchPhrases(phrase, limit)
        }
    }

    override suspend fun listSearchHistory(limit: Long): List<String> {
        return withContext(Dispatchers.IO) {
            searchStore.list(limit)
        }
    }

    override suspend fun saveSearchPhrase(phrase: String) {
        withContext(Dispatchers.IO) {
            searchStore.insertSearchPhrase(phrase)
        }
    }
}
