/*
 * The user UserDatabase interface merges Transacter with the entries, search, contacts and shares
 * UserDatabase interfaces, so one object serves queries from all four areas. Its companion lets
 * callers write UserDatabase(driver, adapters…) and read UserDatabase.Schema. Both forward to the
 * extensions on UserDatabase::class in the user.user package.
 */
package com.jallevo.pass.database.user

import com.jallevo.pass.database.entries.EntryMetadata
import com.jallevo.pass.database.shares.Contact
import com.jallevo.pass.database.shares.ContactInvitation
import com.jallevo.pass.database.shares.EntryShare
import com.jallevo.pass.database.shares.EntryShareRequest
import com.jallevo.pass.database.user.user.newInstance
import com.jallevo.pass.database.user.user.schema

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import app.cash.sqldelight.Transacter

public interface UserDatabase :
  Transacter,
  com.jallevo.pass.database.entries.UserDatabase,
  com.jallevo.pass.database.search.UserDatabase,
  com.jallevo.pass.database.contacts.UserDatabase,
  com.jallevo.pass.database.shares.UserDatabase {
  public companion object {
    /**
     * The six arguments are forwarded in the same order, so a new adapter has to be added here and
     * in newInstance alike.
     */
    public operator fun invoke(
      driver: SqlDriver,
      contactAdapter: Contact.Adapter,
      contactInvitationAdapter: ContactInvitation.Adapter,
      entryMetadataAdapter: EntryMetadata.Adapter,
      entryShareAdapter: EntryShare.Adapter,
      entryShareRequestAdapter: EntryShareRequest.Adapter,
    ): UserDatabase = UserDatabase::class.newInstance(driver, contactAdapter, contactInvitationAdapter, entryMetadataAdapter, entryShareAdapter, entryShareRequestAdapter)

    /**
     * A getter, so it is resolved again on each read.
     */
    public val Schema: SqlSchema<QueryResult.Value<Unit>>
      get() = UserDatabase::class.schema
  }
}
