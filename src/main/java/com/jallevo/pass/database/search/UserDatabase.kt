/*
 * Defines the database entry point: invoke builds an instance from a driver and Schema exposes the
 * table setup. Both delegate to extension functions on the class, which return the private
 * implementation.
 */
package com.jallevo.pass.database.search

import com.jallevo.pass.database.search.search.getSchema
import com.jallevo.pass.database.search.search.newInstance
import app.cash.sqldelight.Transacter
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema

public interface UserDatabase : Transacter {
    public val searchHistoryQueries: SearchHistoryQueries

    public companion object {
        public val Schema: SqlSchema<QueryResult.Value<Unit>>
            get() = UserDatabase::class.getSchema()

        public operator fun invoke(driver: SqlDriver): UserDatabase = UserDatabase::class.newInstance(driver)
    }
}
