/*
 * These extensions on the shares UserDatabase class hand out UserDatabaseImpl.Schema and build a
 * UserDatabaseImpl from a driver and the two share adapters, so callers reach both through the
 * interface type.
 */
package com.jallevo.pass.database.shares.store

import com.jallevo.pass.database.shares.EntryShare
import com.jallevo.pass.database.shares.EntryShareRequest
import com.jallevo.pass.database.shares.UserDatabase

import kotlin.reflect.KClass

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema

internal val KClass<UserDatabase>.schema: SqlSchema<QueryResult.Value<Unit>>
  get() = UserDatabaseImpl.Schema

/**
 * Each call returns a new instance over the given driver.
 */
internal fun KClass<UserDatabase>.newInstance(
  driver: SqlDriver,
  entryShareAdapter: EntryShare.Adapter,
  entryShareRequestAdapter: EntryShareRequest.Adapter,
): UserDatabase = UserDatabaseImpl(driver, entryShareAdapter, entryShareRequestAdapter)
