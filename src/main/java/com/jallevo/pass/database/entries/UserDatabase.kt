/*
 * Declares the user database's three query groups and routes construction and schema lookup
 * through store-package extensions, so UserDatabase(driver, adapter) yields a UserDatabaseImpl and
 * Schema yields its create script.
 */
package com.jallevo.pass.database.entries

import com.jallevo.pass.database.entries.store.getSchema
import com.jallevo.pass.database.entries.store.newInstance
import app.cash.sqldelight.Transacter
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema

interface UserDatabase : Transacter {

    val entryQueries: EntryQueries

    val tagQueries: TagQueries

    val userBlobQueries: UserBlobQueries

    companion object {

        operator fun invoke(driver: SqlDriver, adapter: EntryMetadata.Adapter): UserDatabase =
            UserDatabase::class.newInstance(driver, adapter)

        val Schema: SqlSchema<QueryResult.Value<Unit>>
            get() = UserDatabase::class.getSchema()
    }
}
