/*
 * Declares the contacts database as a Transacter exposing query objects for contacts and contact
 * invitations. Its companion returns the schema and builds instances through the store package's
 * KClass extensions, taking a driver and one column adapter per table.
 */
package com.jallevo.pass.database.contacts

import com.jallevo.pass.database.contacts.store.newInstance
import com.jallevo.pass.database.contacts.store.schema
import com.jallevo.pass.database.shares.Contact
import com.jallevo.pass.database.shares.ContactInvitation
import com.jallevo.pass.database.shares.ContactInvitationQueries
import com.jallevo.pass.database.shares.ContactQueries
import app.cash.sqldelight.Transacter
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema

interface UserDatabase : Transacter {
  val contactQueries: ContactQueries

  val contactInvitationQueries: ContactInvitationQueries

  companion object {
    val Schema: SqlSchema<QueryResult.Value<Unit>>
      get() = UserDatabase::class.schema

    /**
     * Invoke lets callers write UserDatabase(driver, adapters) even though the implementation
     * class is internal to the store package.
     */
    operator fun invoke(
      driver: SqlDriver,
      ContactAdapter: Contact.Adapter,
      ContactInvitationAdapter: ContactInvitation.Adapter,
    ): UserDatabase = UserDatabase::class.newInstance(driver, ContactAdapter,
        ContactInvitationAdapter)
  }
}
