/*
 * Records search phrases and reads them back as suggestions ranked by how often and how recently
 * each was used. addOrUpdate writes a row for the phrase and then notifies listeners on the
 * SearchHistory table. Any ListQuery or SearchQuery attached through addListener is then told to
 * refresh. list returns the top phrases overall, and search returns those that begin with a given
 * prefix, ignoring case.
 */
package com.jallevo.pass.database.search

import com.jallevo.pass.database.execute
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.Query
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class SearchHistoryQueries(
    driver: SqlDriver,
) : TransacterImpl(driver) {
    /**
     * INSERT OR REPLACE keyed on phrase overwrites an existing row, but the CASE reads the old
     * hitCount first. A phrase already at 1 hit becomes 2, and a new phrase gets 0 + 1 = 1.
     */
    public fun addOrUpdate(phrase: String, timestamp: Long): QueryResult<Long> = driver.execute(-1003032589, """INSERT OR REPLACE INTO SearchHistory(phrase, hitCount, lastHitTimestamp)
    VALUES (?,
    CASE WHEN
    (SELECT EXISTS (SELECT 1 FROM SearchHistory WHERE phrase=?))
    THEN (SELECT hitCount FROM SearchHistory WHERE phrase=?)
    ELSE 0
    END + 1,
    ?)""") {
            // The phrase is bound three times: once for the inserted value, and once each for the
            // EXISTS check and the hitCount lookup.
            bindString(0, phrase)
            bindString(1, phrase)
            bindString(2, phrase)
            bindLong(3, timestamp)
    }.also {
        // Signals the SearchHistory table so that attached list and search queries learn of the
        // write.
        notifyQueries(-1003032589) { emit ->
            emit("SearchHistory")
        }
    }

    public fun list(limit: Long): Query<String> = ListQuery(limit) { cursor ->
        cursor.getString(0)!!
    }

    public fun search(phrase: String, limit: Long): Query<String> = SearchQuery(phrase, limit) { cursor ->
        cursor.getString(0)!!
    }

    public inner class ListQuery<out T : Any>(
        public val limit: Long,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        override fun addListener(listener: Query.Listener) {
            driver.addListener(*arrayOf("SearchHistory"), listener = listener)
        }

        override fun removeListener(listener: Query.Listener) {
            driver.removeListener(*arrayOf("SearchHistory"), listener = listener)
        }

        /**
         * Sorts by hitCount and then by lastHitTimestamp, so of two phrases with 3 hits each, the
         * more recently used comes first.
         */
        override fun <R : Any?> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(-213641288,
            """
            |SELECT phrase
            |    FROM SearchHistory
            |    ORDER BY
            |    hitCount DESC,
            |    lastHitTimestamp DESC
            |    LIMIT ?
            """.trimMargin(), mapper, 1) {
            bindLong(0, limit)
        }

        override fun toString(): String = "SearchHistory.sq:list"
    }

    public inner class SearchQuery<out T : Any>(
        public val phrase: String,
        public val limit: Long,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        override fun addListener(listener: Query.Listener) {
            driver.addListener(*arrayOf("SearchHistory"), listener = listener)
        }

        override fun removeListener(listener: Query.Listener) {
            driver.removeListener(*arrayOf("SearchHistory"), listener = listener)
        }

        /**
         * INSTR(...) = 1 keeps only phrases starting with the given text, compared in lower case.
         * LENGTH(?) > 0 makes an empty phrase return no rows, since INSTR with an empty needle
         * would match every row.
         */
        override fun <R : Any?> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(1045327426,
            """
            |SELECT phrase
            |    FROM SearchHistory
            |    WHERE INSTR(LOWER(phrase), LOWER(?)) = 1 AND LENGTH(?) > 0
            |    ORDER BY
            |    hitCount DESC,
            |    lastHitTimestamp DESC
            |    LIMIT ?
            """.trimMargin(), mapper, 3) {
            // The same phrase fills both the prefix test and the length check.
            bindString(0, phrase)
            bindString(1, phrase)
            bindLong(2, limit)
        }

        override fun toString(): String = "SearchHistory.sq:search"
    }
}
