/*
 * Implements the contacts database on a SQLDelight driver and defines its schema. The class hands
 * one driver to the transaction support it inherits and to both query objects, so all their
 * statements run through the same connection. Schema.create builds two plain tables, adds insert,
 * delete and update triggers that mirror each table's email column into an FTS5 index, then
 * creates those indexes and fills them from existing rows.
 */
package com.jallevo.pass.database.contacts.store

import com.jallevo.pass.database.execute
import com.jallevo.pass.database.contacts.UserDatabase
import com.jallevo.pass.database.shares.Contact
import com.jallevo.pass.database.shares.ContactInvitation
import com.jallevo.pass.database.shares.ContactInvitationQueries
import com.jallevo.pass.database.shares.ContactQueries
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema

internal class UserDatabaseImpl(
  driver: SqlDriver,
  ContactAdapter: Contact.Adapter,
  ContactInvitationAdapter: ContactInvitation.Adapter,
) : TransacterImpl(driver), UserDatabase {
  /**
   * Each query object gets the shared driver and only its own table's adapter, which converts
   * column values to and from that table's fields.
   */
  override val contactQueries: ContactQueries = ContactQueries(driver, ContactAdapter)

  override val contactInvitationQueries: ContactInvitationQueries =
      ContactInvitationQueries(driver, ContactInvitationAdapter)

  public object Schema : SqlSchema<QueryResult.Value<Unit>> {
    // Fixed at 1; migrate ignores both version arguments, so raising this number alone changes no
    // tables.
    override val version: Long
      get() = 1

    override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
      // contactId INTEGER PRIMARY KEY aliases SQLite's rowid, which is what lets the FTS index
      // below use it as content_rowid.
      driver.execute(
        null,
        """
            |CREATE TABLE Contact(
            |    contactId INTEGER PRIMARY KEY,
            |    email TEXT NOT NULL,
            |    publicKey BLOB NOT NULL,
            |    publicKeySignature BLOB,
            |    modified INTEGER NOT NULL,
            |    created INTEGER NOT NULL,
            |    canDelete INTEGER NOT NULL,
            |    isFamily INTEGER NOT NULL
            |)
            """.trimMargin(),
        null,
      )
      driver.execute(
        null,
        """
            |CREATE TABLE ContactInvitation(
            |    invitationId INTEGER PRIMARY KEY,
            |    email TEXT NOT NULL,
            |    type INTEGER NOT NULL,
            |    modified INTEGER NOT NULL,
            |    created INTEGER NOT NULL
            |)
            """.trimMargin(),
        null,
      )
      // Inserting a contact indexes its email under the same rowid, so a search hit maps straight
      // back to contactId.
      driver.execute(
        null,
        """
            |CREATE TRIGGER Contact_EmailIndex_AfterInsertOn_Contact
            |   AFTER INSERT ON Contact
            |   BEGIN
            |        INSERT INTO Contact_EmailIndex(rowid, email) VALUES (new.contactId, new.email);
            |   END
            """.trimMargin(),
        null,
      )
      // An external-content FTS5 index drops tokens only through its special 'delete' command,
      // which must be given the old email so exactly the stored tokens are removed.
      driver.execute(
        null,
        """
            |CREATE TRIGGER Update_Contact_EmailIndex_AfterDeleteOn_Contact
            |   AFTER DELETE ON Contact
            |   BEGIN
            |       INSERT INTO Contact_EmailIndex(Contact_EmailIndex, rowid, email) VALUES ('delete', old.contactId, old.email);
            |   END
            """.trimMargin(),
        null,
      )
      // Fires only when the email changes: the old tokens are deleted, then the row is read back
      // by id and indexed again; updates to other columns leave the index as it is.
      driver.execute(
        null,
        """
            |CREATE TRIGGER Update_Contact_EmailIndex_AfterUpdateOn_Contact
            |   AFTER UPDATE ON Contact WHEN old.email != new.email
            |   BEGIN
            |       INSERT INTO Contact_EmailIndex(Contact_EmailIndex, rowid, email) VALUES ('delete', old.contactId, old.email);
            |       INSERT INTO Contact_EmailIndex(rowid, email) SELECT contactId, email FROM Contact WHERE contactId = new.contactId;
            |   END
            """.trimMargin(),
        null,
      )
      // The invitation triggers repeat the contact ones, keyed on invitationId and feeding
      // ContactInvitation_EmailIndex.
      driver.execute(
        null,
        """
            |CREATE TRIGGER ContactInvitation_EmailIndex_AfterInsertOn_Contact
            |   AFTER INSERT ON ContactInvitation
            |   BEGIN
            |        INSERT INTO ContactInvitation_EmailIndex(rowid, email) VALUES (new.invitationId, new.email);
            |   END
            """.trimMargin(),
        null,
      )
      driver.execute(
        null,
        """
            |CREATE TRIGGER Update_ContactInvitation_EmailIndex_AfterDeleteOn_Contact
            |   AFTER DELETE ON ContactInvitation
            |   BEGIN
            |       INSERT INTO ContactInvitation_EmailIndex(ContactInvitation_EmailIndex, rowid, email) VALUES ('delete', old.invitationId, old.email);
            |   END
            """.trimMargin(),
        null,
      )
      driver.execute(
        null,
        """
            |CREATE TRIGGER Update_ContactInvitation_EmailIndex_AfterUpdateOn_Contact
            |   AFTER UPDATE ON ContactInvitation WHEN old.email != new.email
            |   BEGIN
            |       INSERT INTO ContactInvitation_EmailIndex(ContactInvitation_EmailIndex, rowid, email) VALUES ('delete', old.invitationId, old.email);
            |       INSERT INTO ContactInvitation_EmailIndex(rowid, email) SELECT invitationId, email FROM ContactInvitation WHERE invitationId = new.invitationId;
            |   END
            """.trimMargin(),
        null,
      )
      // content=Contact makes this an external-content index that stores tokens only and reads
      // email text from Contact by contactId. The tokenizer folds diacritics and also splits on -
      // _ @ . double quote / and ?, so a.b@c-d.e is indexed as a, b, c, d, e and a search can
      // match any part of an address.
      driver.execute(
        null,
        """
            |CREATE VIRTUAL TABLE Contact_EmailIndex USING fts5(
            |   email,
            |   tokenize = "unicode61 remove_diacritics 2 separators '-_@.""/?'",
            |   content=Contact,
            |   content_rowid=contactId
            |)
            """.trimMargin(),
        null,
      )
      // Backfills the index from rows already in Contact; right after the CREATE TABLE above there
      // are none, and the insert trigger covers later rows.
      driver.execute(
        null,
        """
            |INSERT INTO Contact_EmailIndex(rowid, email) SELECT contactId, email FROM Contact
            """.trimMargin(),
        null,
      )
      driver.execute(
        null,
        """
            |CREATE VIRTUAL TABLE ContactInvitation_EmailIndex USING fts5(
            |   email,
            |   tokenize = "unicode61 remove_diacritics 2 separators '-_@.""/?'",
            |   content=ContactInvitation,
            |   content_rowid=invitationId
            |)
            """.trimMargin(),
        null,
      )
      driver.execute(
        null,
        """
            |INSERT INTO ContactInvitation_EmailIndex(rowid, email) SELECT invitationId, email FROM ContactInvitation
            """.trimMargin(),
        null,
      )

      return QueryResult.Unit
    }

    // Returns at once without executing any statement or invoking any AfterVersion callback,
    // whatever versions are passed.
    override fun migrate(
      driver: SqlDriver,
      oldVersion: Long,
      newVersion: Long,
      vararg callbacks: AfterVersion,
    ): QueryResult.Value<Unit> = QueryResult.Unit
  }
}
