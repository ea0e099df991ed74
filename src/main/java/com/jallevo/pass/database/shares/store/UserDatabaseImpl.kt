/*
 * Implements the shares part of the user database on SQLDelight: the constructor hands one driver
 * to a query object for entry shares and one for share requests, each with its column adapter, and
 * the transaction support comes from TransacterImpl on that same driver. The nested Schema object
 * creates the three tables and the trigger those queries work on, at schema version 1.
 * Schema.create must run against an empty database before any query is used.
 */
package com.jallevo.pass.database.shares.store

import com.jallevo.pass.database.execute
import com.jallevo.pass.database.shares.EntryShare
import com.jallevo.pass.database.shares.EntryShareQueries
import com.jallevo.pass.database.shares.EntryShareRequest
import com.jallevo.pass.database.shares.EntryShareRequestQueries
import com.jallevo.pass.database.shares.UserDatabase

import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import app.cash.sqldelight.TransacterImpl

/**
 * All three parts share the given driver, so transactions opened through this class cover
 * statements run by both query objects.
 */
internal class UserDatabaseImpl(
    driver: SqlDriver,
    entryShareAdapter: EntryShare.Adapter,
    entryShareRequestAdapter: EntryShareRequest.Adapter,
) : TransacterImpl(driver), UserDatabase {
  /**
   * The adapter converts columns of the EntryShare rows between stored and Kotlin types.
   */
  override val entryShareQueries: EntryShareQueries = EntryShareQueries(driver, entryShareAdapter)

  override val entryShareRequestQueries: EntryShareRequestQueries =
      EntryShareRequestQueries(driver, entryShareRequestAdapter)

  /**
   * Version 1 pairs with the empty migrate below, so a driver that opens a version-1 database has
   * nothing to upgrade.
   */
  public object Schema : SqlSchema<QueryResult.Value<Unit>> {
    public override val version: Long
      get() = 1

    public override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
      // The composite primary key allows one share row per entry, direction and user, so a second
      // insert with the same three values is rejected.
      driver.execute(null, """
          |CREATE TABLE EntryShare (
          |    entryId INTEGER NOT NULL,
          |    direction INTEGER NOT NULL,
          |    userId INTEGER NOT NULL,
          |    modified INTEGER NOT NULL,
          |    created INTEGER NOT NULL,
          |    permissions INTEGER NOT NULL,
          |    PRIMARY KEY (entryId, direction, userId)
          |)
          """.trimMargin(), null)
      // UNIQUE (direction, userId) allows at most one request per user in each direction. The
      // CHECK lets data be NULL freely, but a non-NULL data needs both dataIv and dataHmac. For
      // example, data set with dataIv NULL is rejected, while all three NULL is accepted.
      driver.execute(null, """
          |CREATE TABLE EntryShareRequest (
          |    id INTEGER NOT NULL PRIMARY KEY,
          |    direction INTEGER NOT NULL,
          |    userId INTEGER NOT NULL,
          |    modified INTEGER NOT NULL,
          |    created INTEGER NOT NULL,
          |    permissions INTEGER NOT NULL,
          |    data BLOB DEFAULT NULL,
          |    dataIv BLOB DEFAULT NULL,
          |    dataHmac BLOB DEFAULT NULL,
          |    UNIQUE (direction, userId),
          |    CHECK(data IS NULL OR (dataIv IS NOT NULL AND dataHmac IS NOT NULL))
          |)
          """.trimMargin(), null)
      // Deleting a request removes its entry-id rows through the cascade, but only while SQLite
      // foreign-key enforcement is switched on for the connection.
      driver.execute(null, """
          |CREATE TABLE EntryShareRequestsEntryId (
          |    id INTEGER PRIMARY KEY,
          |    shareRequestId INTEGER REFERENCES EntryShareRequest(id) ON DELETE CASCADE,
          |    entryId INTEGER NOT NULL,
          |    UNIQUE (shareRequestId, entryId)
          |)
          """.trimMargin(), null)
      // The SELECT yields a row only when the referenced request exists and its data is NULL, and
      // RAISE then fails the insert. A shareRequestId that is NULL or matches no request yields no
      // row, so that insert goes through.
      driver.execute(null, """
          |CREATE TRIGGER CheckRequestDataIsStoredBeforeInsertingRequestEntryIds
          |BEFORE INSERT ON EntryShareRequestsEntryId
          |BEGIN
          |    SELECT RAISE(FAIL, 'EntryShareRequest.data is NULL, cannot associate entry ids.')
          |    FROM EntryShareRequest
          |    WHERE EntryShareRequest.id = new.shareRequestId
          |    AND EntryShareRequest.data IS NULL;
          |END
          """.trimMargin(), null)
      return QueryResult.Unit
    }

    // Only one schema version exists, so there is nothing to migrate.
    public override fun migrate(
      driver: SqlDriver,
      oldVersion: Long,
      newVersion: Long,
      vararg callbacks: AfterVersion,
    ): QueryResult.Value<Unit> {
      return QueryResult.Unit
    }
  }
}
