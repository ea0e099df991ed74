/*
 * Extensions on the AccountsDatabase class object that return its schema and build an instance
 * from a driver, so callers never name AccountsDatabaseImpl.
 */
@file:JvmName("AccountsDatabaseImplKt")

package com.jallevo.pass.database.accounts.store

import com.jallevo.pass.database.accounts.AccountsDatabase
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import kotlin.reflect.KClass

val KClass<AccountsDatabase>.schema: SqlSchema<QueryResult.Value<Unit>>
  get() = AccountsDatabaseImpl.Schema

internal fun KClass<AccountsDatabase>.newInstance(driver: SqlDriver): AccountsDatabase =
    AccountsDatabaseImpl(driver)
