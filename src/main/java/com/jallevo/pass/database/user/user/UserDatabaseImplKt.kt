/*
 * These extensions on the user UserDatabase class supply the schema object and construct the
 * database by passing the driver and all five adapters to UserDatabaseImpl unchanged.
 */
package com.jallevo.pass.database.user.user

import com.jallevo.pass.database.entries.EntryMetadata
import com.jallevo.pass.database.shares.Contact
import com.jallevo.pass.database.shares.ContactInvitation
import com.jallevo.pass.database.shares.EntryShare
import com.jallevo.pass.database.shares.EntryShareRequest
import com.jallevo.pass.database.user.UserDatabase

import kotlin.reflect.KClass

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema

internal val KClass<UserDatabase>.schema: SqlSchema<QueryResult.Value<Unit>>
  get() = UserDatabaseImpl.Schema

/**
 * The parameter order matches the companion invoke that calls this.
 */
internal fun KClass<UserDatabase>.newInstance(
  driver: SqlDriver,
  contactAdapter: Contact.Adapter,
  contactInvitationAdapter: ContactInvitation.Adapter,
  entryMetadataAdapter: EntryMetadata.Adapter,
  entryShareAdapter: EntryShare.Adapter,
  entryShareRequestAdapter: EntryShareRequest.Adapter,
): UserDatabase = UserDatabaseImpl(driver, contactAdapter, contactInvitationAdapter, entryMetadataAdapter, entryShareAdapter, entryShareRequestAdapter)
