/*
 * Backs SearchStore with the search-history table of the user database. Suggestions and listings
 * are returned as lists capped by limit, and each insert either adds the phrase or refreshes its
 * timestamp with the current time.
 */
package com.jallevo.pass

import com.jallevo.pass.database.search.UserDatabase

class DatabaseSearchStore(
    private val database: UserDatabase,
) : SearchStore {

    override fun getSimilarSearchPhrases(phrase: String, limit: Long): List<String> {
        return database.searchHistoryQueries
            .search(phrase, limit)
            .executeAsList()
    }

    override fun insertSearchPhrase(phrase: String) {
        database.searchHistoryQueries
            .addOrUpdate(phrase, System.currentTimeMillis())
    }

    override fun list(limit: Long): List<String> {
        return database.searchHistoryQueries
            .list(limit)
            .executeAsList()
    }
}
