/*
 * Extensions on the UserDatabase class object: one returns UserDatabaseImpl's schema, the other
 * passes the driver and both adapters unchanged to the implementation's constructor.
 */
@file:JvmName("UserDatabaseImplKt")

package com.jallevo.pass.database.contacts.store

import com.jallevo.pass.database.contacts.UserDatabase
import com.jallevo.pass.database.shares.Contact
import com.jallevo.pass.database.shares.ContactInvitation
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import kotlin.reflect.KClass

val KClass<UserDatabase>.schema: SqlSchema<QueryResult.Value<Unit>>
  get() = UserDatabaseImpl.Schema

/**
 * Internal visibility keeps construction within the module; UserDatabase.invoke calls it.
 */
internal fun KClass<UserDatabase>.newInstance(
  driver: SqlDriver,
  ContactAdapter: Contact.Adapter,
  ContactInvitationAdapter: ContactInvitation.Adapter,
): UserDatabase = UserDatabaseImpl(driver, ContactAdapter, ContactInvitationAdapter)
