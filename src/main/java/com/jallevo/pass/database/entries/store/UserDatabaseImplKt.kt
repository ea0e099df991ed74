/*
 * Extensions on KClass<UserDatabase> that let the UserDatabase companion build a UserDatabaseImpl
 * and return its Schema while that class stays internal.
 */
@file:JvmName("UserDatabaseImplKt")

package com.jallevo.pass.database.entries.store

import com.jallevo.pass.database.entries.EntryMetadata
import com.jallevo.pass.database.entries.UserDatabase
import kotlin.reflect.KClass
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema

/**
 * Returns the single Schema object, so every caller gets the same instance.
 */
internal fun KClass<UserDatabase>.getSchema(): SqlSchema<QueryResult.Value<Unit>> = UserDatabaseImpl.Schema

internal fun KClass<UserDatabase>.newInstance(
    driver: SqlDriver,
    adapter: EntryMetadata.Adapter,
): UserDatabase =
    UserDatabaseImpl(driver, adapter)
