/*
 * Supplies the concrete database behind UserDatabase. The two extension functions hand out the
 * private implementation and its schema, and the implementation shares one driver with its
 * SearchHistoryQueries. The schema, at version 1, creates the SearchHistory table keyed by phrase
 * and a trigger that trims the table after inserts.
 */
package com.jallevo.pass.database.search.search

import com.jallevo.pass.database.execute
import com.jallevo.pass.database.search.SearchHistoryQueries
import com.jallevo.pass.database.search.UserDatabase
import kotlin.reflect.KClass
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema

internal fun KClass<UserDatabase>.getSchema(): SqlSchema<QueryResult.Value<Unit>> = UserDatabaseImpl.Schema

internal fun KClass<UserDatabase>.newInstance(driver: SqlDriver): UserDatabase = UserDatabaseImpl(driver)

private class UserDatabaseImpl(
    driver: SqlDriver,
) : TransacterImpl(driver), UserDatabase {
    override val searchHistoryQueries: SearchHistoryQueries = SearchHistoryQueries(driver)

    public object Schema : SqlSchema<QueryResult.Value<Unit>> {
        override val version: Long
            get() = 1

        override fun create(driver: SqlDriver): QueryResult.Value<Unit> = QueryResult.Value(Unit).also {
            driver.execute(null, """
                |CREATE TABLE SearchHistory(
                |    phrase TEXT NOT NULL PRIMARY KEY,
                |    hitCount INTEGER NOT NULL,
                |    lastHitTimestamp INTEGER NOT NULL
                |)
                """.trimMargin(), null)
            // After any insert that leaves more than 200 rows, deletes the surplus rows with the
            // oldest lastHitTimestamp, whatever their hitCount. For example, with 203 rows the
            // three least recently hit phrases are removed.
            driver.execute(null, """
                |CREATE TRIGGER Remove_Oldest_Entry_In_SearchHistory_After_Update
                |AFTER INSERT ON SearchHistory
                |WHEN (SELECT COUNT(phrase) FROM SearchHistory) > 200
                |BEGIN
                |    DELETE FROM SearchHistory
                |    WHERE phrase IN (SELECT phrase FROM SearchHistory ORDER BY lastHitTimestamp ASC LIMIT (SELECT COUNT(phrase) FROM SearchHistory) - 200);
                |END
                """.trimMargin(), null)
        }

        // Runs no statements and invokes none of the callbacks, whatever versions are passed.
        override fun migrate(
            driver: SqlDriver,
            oldVersion: Long,
            newVersion: Long,
            vararg callbacks: AfterVersion,
        ): QueryResult.Value<Unit> = QueryResult.Value(Unit)
    }
}
