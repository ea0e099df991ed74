/*
 * Exposes entry share and share request queries on one Transacter, so both can run in one
 * transaction.
 */
package com.jallevo.pass.database.shares

import app.cash.sqldelight.Transacter
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import com.jallevo.pass.database.shares.store.newInstance
import com.jallevo.pass.database.shares.store.schema

interface UserDatabase : Transacter {
  val entryShareQueries: EntryShareQueries

  val entryShareRequestQueries: EntryShareRequestQueries

  companion object {
    /**
     * Builds the database from a driver plus the two adapters that convert custom column types.
     */
    operator fun invoke(
      driver: SqlDriver,
      EntryShareAdapter: EntryShare.Adapter,
      EntryShareRequestAdapter: EntryShareRequest.Adapter,
    ): UserDatabase = UserDatabase::class.newInstance(driver, EntryShareAdapter, EntryShareRequestAdapter)

    /**
     * Describes the tables, for creating or migrating them through a driver.
     */
    val Schema: SqlSchema<QueryResult.Value<Unit>>
      get() = UserDatabase::class.schema
  }
}
