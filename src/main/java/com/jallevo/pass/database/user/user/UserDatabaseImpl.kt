/*
 * Builds and upgrades the SQLite schema behind a user's stored entries, tags, search history,
 * contacts and entry shares, and exposes one SQLDelight query object per table group.
 * UserDatabaseImpl hands the same driver to TransacterImpl and to every query object, and passes
 * column adapters to the five query classes whose tables need them. Schema.create writes the full
 * version-3 schema in one pass for a new database. Schema.migrate steps an older database forward
 * through version gates and runs AfterVersion callbacks between them. FTS5 tables mirror selected
 * text columns, and triggers keep them in step with every insert, update and delete on their
 * source tables.
 */
package com.jallevo.pass.database.user.user

import com.jallevo.pass.database.entries.EntryMetadata
import com.jallevo.pass.database.entries.EntryQueries
import com.jallevo.pass.database.entries.TagQueries
import com.jallevo.pass.database.entries.UserBlobQueries
import com.jallevo.pass.database.search.SearchHistoryQueries
import com.jallevo.pass.database.shares.Contact
import com.jallevo.pass.database.shares.ContactInvitation
import com.jallevo.pass.database.shares.ContactInvitationQueries
import com.jallevo.pass.database.shares.ContactQueries
import com.jallevo.pass.database.shares.EntryShare
import com.jallevo.pass.database.shares.EntryShareQueries
import com.jallevo.pass.database.shares.EntryShareRequest
import com.jallevo.pass.database.shares.EntryShareRequestQueries
import com.jallevo.pass.database.user.UserDatabase
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import app.cash.sqldelight.TransacterImpl

/**
 * Concrete UserDatabase whose query objects are all created eagerly in the constructor from one
 * driver. Transactions come from TransacterImpl over that same driver. The adapters convert column
 * values for the Contact, ContactInvitation, EntryMetadata, EntryShare and EntryShareRequest row
 * types. The constructor only wires objects; the tables must already exist through Schema.create
 * or Schema.migrate before any query runs.
 */
@Suppress("EXPERIMENTAL_ANNOTATION_ON_WRONG_TARGET")
internal class UserDatabaseImpl(
    driver: SqlDriver,

    contactAdapter: Contact.Adapter,
    contactInvitationAdapter: ContactInvitation.Adapter,
    entryMetadataAdapter: EntryMetadata.Adapter,
    entryShareAdapter: EntryShare.Adapter,
    entryShareRequestAdapter: EntryShareRequest.Adapter
) : TransacterImpl(driver), UserDatabase {
  /**
   * Each query object gets the driver that TransacterImpl also holds, so statements issued through
   * any of them go to the same database that this instance's transactions cover.
   */
  public override val contactQueries: ContactQueries = ContactQueries(driver,
      contactAdapter)

  public override val contactInvitationQueries: ContactInvitationQueries =
      ContactInvitationQueries(driver, contactInvitationAdapter)

  public override val entryQueries: EntryQueries = EntryQueries(driver,
      entryMetadataAdapter)

  public override val entryShareQueries: EntryShareQueries =
      EntryShareQueries(driver, entryShareAdapter)

  public override val entryShareRequestQueries: EntryShareRequestQueries =
      EntryShareRequestQueries(driver, entryShareRequestAdapter)

  /**
   * The search history, tag and user blob query objects take only the driver, with no column
   * adapter.
   */
  public override val searchHistoryQueries: SearchHistoryQueries =
      SearchHistoryQueries(driver)

  public override val tagQueries: TagQueries = TagQueries(driver)

  public override val userBlobQueries: UserBlobQueries = UserBlobQueries(driver)

  /**
   * Describes the schema to SQLDelight: the target version, a full build for a fresh database, and
   * stepwise upgrades for older ones. create and migrate must leave the same tables, views,
   * triggers and FTS tables behind, so a change to one needs the matching change in the other.
   */
  internal object Schema : SqlSchema<QueryResult.Value<Unit>> {
    // Current schema version. migrateInternal has gates only for upgrades past 1 and past 2, so
    // raising this number also needs a new gate there.
    override val version: Long
      get() = 3

    // Runs every DDL statement in sequence with no bound parameters. The trimMargin calls strip
    // each line up to and including the leading '|', so SQLite sees the plain SQL. Triggers are
    // created before the FTS5 tables they write to. That works because SQLite only needs those
    // tables to exist when a trigger fires, and they are all created later in this method.
    public override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
      // Contact rows are keyed by contactId. That key is also the rowid of the Contact_EmailIndex
      // full-text table, so the triggers below can reach a contact's index row by contactId.
      driver.execute(null, """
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
          """.trimMargin(), 0)
      // ContactInvitation follows the same pattern as Contact. Its invitationId doubles as the
      // rowid in ContactInvitation_EmailIndex.
      driver.execute(null, """
          |CREATE TABLE ContactInvitation(
          |    invitationId INTEGER PRIMARY KEY,
          |    email TEXT NOT NULL,
          |    type INTEGER NOT NULL,
          |    modified INTEGER NOT NULL,
          |    created INTEGER NOT NULL
          |)
          """.trimMargin(), 0)
      // EntryMetadata is the parent row for each entry. Entry, EntryDomains and TagEntryIds all
      // reference its entryId with ON DELETE CASCADE, so deleting a metadata row removes their
      // rows too when SQLite foreign key enforcement is on.
      driver.execute(null, """
          |CREATE TABLE EntryMetadata(
          |    entryId INTEGER NOT NULL PRIMARY KEY,
          |    created INTEGER NOT NULL ,
          |    modified INTEGER NOT NULL,
          |    isShared INTEGER NOT NULL,
          |    isMine INTEGER NOT NULL,
          |    ownerId INTEGER NOT NULL,
          |    personalKey BLOB NOT NULL,
          |    personalKeySignature BLOB NOT NULL,
          |    privateKey BLOB NOT NULL,
          |    encryptedSHA256 BLOB NOT NULL,
          |    permissions INTEGER NOT NULL
          |)
          """.trimMargin(), 0)
      // The three CHECK constraints make the required columns depend on type. A row with type 1
      // must have a password. A row with type 2 needs both cardNumber and expirationDate. A row
      // with type 3 needs data. Any other type value passes all three checks. For example,
      // inserting type 2 with expirationDate NULL fails paymentCardFields. The urls and fields
      // columns are read as JSON by the EntryUrls and EntryCustomFields views.
      driver.execute(null, """
          |CREATE TABLE Entry(
          |    entryId INTEGER NOT NULL PRIMARY KEY REFERENCES EntryMetadata(entryId) ON DELETE CASCADE,
          |    type INTEGER NOT NULL,
          |    title TEXT NOT NULL,
          |    note TEXT DEFAULT NULL,
          |    options INTEGER NOT NULL DEFAULT 0 ,
          |    fields TEXT DEFAULT NULL,
          |
          |    username TEXT DEFAULT NULL,
          |    password TEXT DEFAULT NULL,
          |    urls TEXT DEFAULT NULL,
          |
          |    cardNumber TEXT DEFAULT NULL,
          |    cardHolderName TEXT DEFAULT NULL,
          |    expirationDate TEXT DEFAULT NULL,
          |    postalCode TEXT DEFAULT NULL,
          |    securityCode TEXT DEFAULT NULL,
          |
          |    data TEXT DEFAULT NULL,
          |
          |    CONSTRAINT credentialFields CHECK(type != 1 OR
          |        password IS NOT NULL),
          |    CONSTRAINT paymentCardFields CHECK(type != 2 OR
          |        cardNumber IS NOT NULL AND
          |        expirationDate IS NOT NULL
          |     ),
          |    CONSTRAINT secureNoteFields CHECK(type != 3 OR
          |        data IS NOT NULL)
          |)
          """.trimMargin(), 0)
      // Holds one row per domain per entry. The composite primary key rejects the same domain
      // twice for one entry.
      driver.execute(null, """
          |CREATE TABLE EntryDomains(
          |    entryId INTEGER NOT NULL REFERENCES EntryMetadata(entryId) ON DELETE CASCADE,
          |        domain TEXT NOT NULL,
          |    PRIMARY KEY(entryId, domain)
          |)
          """.trimMargin(), 0)
      // The composite key allows one share row per entry, direction and user. The same entry can
      // therefore be listed for several users and for both direction values.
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
          """.trimMargin(), 0)
      // UNIQUE(direction, userId) allows at most one request per user per direction. The CHECK
      // accepts a NULL data column, or a non-NULL data column only when dataIv and dataHmac are
      // both set. For example, data set with dataHmac NULL is rejected.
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
          """.trimMargin(), 0)
      // Links a share request to the entry ids it covers. Deleting the request cascades to these
      // rows. The unique pair stops the same entry from being attached to one request twice. The
      // trigger CheckRequestDataIsStoredBeforeInsertingRequestEntryIds adds a further rule before
      // each insert.
      driver.execute(null, """
          |CREATE TABLE EntryShareRequestsEntryId (
          |    id INTEGER PRIMARY KEY,
          |    shareRequestId INTEGER REFERENCES EntryShareRequest(id) ON DELETE CASCADE,
          |    entryId INTEGER NOT NULL,
          |    UNIQUE (shareRequestId, entryId)
          |)
          """.trimMargin(), 0)
      // The search phrase is the primary key, so each phrase has one row carrying its hit count
      // and last-hit time. The row count is capped by the
      // Remove_Oldest_Entry_In_SearchHistory_After_Update trigger.
      driver.execute(null, """
          |CREATE TABLE SearchHistory(
          |    phrase TEXT NOT NULL PRIMARY KEY,
          |    hitCount INTEGER NOT NULL,
          |    lastHitTimestamp INTEGER NOT NULL
          |)
          """.trimMargin(), 0)
      // AUTOINCREMENT keeps SQLite from reusing a deleted tagId. Tag names are unique, so two tags
      // cannot share a name.
      driver.execute(null, """
          |CREATE TABLE Tag(
          |    tagId INTEGER PRIMARY KEY AUTOINCREMENT,
          |    name TEXT NOT NULL UNIQUE
          |)
          """.trimMargin(), 0)
      // Many-to-many link between entries and tags. A row disappears when either its entry
      // metadata or its tag is deleted, when foreign keys are enforced.
      driver.execute(null, """
          |CREATE TABLE TagEntryIds(
          |    entryId INTEGER NOT NULL REFERENCES EntryMetadata(entryId) ON DELETE CASCADE,
          |    tagId INTEGER NOT NULL REFERENCES Tag(tagId) ON DELETE CASCADE,
          |    UNIQUE(entryId, tagId),
          |    PRIMARY KEY(entryId, tagId)
          |)
          """.trimMargin(), 0)
      // Each type value can appear only once, so the table holds at most one checksum per type.
      driver.execute(null, """
          |CREATE TABLE UserBlob(
          |    type TEXT NOT NULL UNIQUE,
          |    encryptedSHA256 BLOB NOT NULL
          |)
          """.trimMargin(), 0)
      // json_each turns each entry's urls JSON array into one row per element. For example, urls
      // '["a","b"]' yields two rows with the same entryId. Entries whose urls is NULL produce no
      // rows.
      driver.execute(null, """
          |CREATE VIEW EntryUrls AS SELECT entryId, json_each.value AS url FROM Entry, json_each(urls) WHERE urls IS NOT NULL
          """.trimMargin(), 0)
      // Resolves each tag link to its tag name, one row per entry and tag pair.
      driver.execute(null, """
          |CREATE VIEW EntryTags AS SELECT entryId,name FROM TagEntryIds JOIN Tag ON Tag.tagId = TagEntryIds.tagId
          """.trimMargin(), 0)
      // The Kotlin expression ${'$'} produces a literal dollar sign, so the JSON paths read
      // '$.name', '$.value' and '$.options'. Each element of an entry's fields array becomes one
      // row with those three members pulled out. The options member is renamed fieldOptions, which
      // keeps it apart from the Entry column called options.
      driver.execute(null, """
          |CREATE VIEW EntryCustomFields AS SELECT entryId, json_extract(json_each.value,'${'$'}.name') AS name, json_extract(json_each.value,'${'$'}.value') AS value, json_extract(json_each.value,'${'$'}.options') AS fieldOptions FROM Entry, json_each(fields) WHERE fields IS NOT NULL
          """.trimMargin(), 0)
      // Contact_EmailIndex is an external-content FTS5 table over Contact. It stores no text of
      // its own, so every write to Contact must be mirrored into it by hand, which these three
      // triggers do.
      driver.execute(null, """
          |CREATE TRIGGER Contact_EmailIndex_AfterInsertOn_Contact
          |   AFTER INSERT ON Contact
          |   BEGIN
          |        INSERT INTO Contact_EmailIndex(rowid, email) VALUES (new.contactId, new.email);
          |   END
          """.trimMargin(), 0)
      // FTS5's 'delete' command must receive the exact old email to remove that text's tokens from
      // the index. Passing a different value would leave stale tokens behind.
      driver.execute(null, """
          |CREATE TRIGGER Update_Contact_EmailIndex_AfterDeleteOn_Contact
          |   AFTER DELETE ON Contact
          |   BEGIN
          |       INSERT INTO Contact_EmailIndex(Contact_EmailIndex, rowid, email) VALUES ('delete', old.contactId, old.email);
          |   END
          """.trimMargin(), 0)
      // Runs only when the email actually changes. It removes the old tokens and then re-adds the
      // row by reading the updated Contact row back. A plain != is enough here because email is
      // NOT NULL.
      driver.execute(null, """
          |CREATE TRIGGER Update_Contact_EmailIndex_AfterUpdateOn_Contact
          |   AFTER UPDATE ON Contact WHEN old.email != new.email
          |   BEGIN
          |       INSERT INTO Contact_EmailIndex(Contact_EmailIndex, rowid, email) VALUES ('delete', old.contactId, old.email);
          |       INSERT INTO Contact_EmailIndex(rowid, email) SELECT contactId, email FROM Contact WHERE contactId = new.contactId;
          |   END
          """.trimMargin(), 0)
      // Same three-trigger sync as for Contact, applied to ContactInvitation and
      // ContactInvitation_EmailIndex and keyed by invitationId.
      driver.execute(null, """
          |CREATE TRIGGER ContactInvitation_EmailIndex_AfterInsertOn_Contact
          |   AFTER INSERT ON ContactInvitation
          |   BEGIN
          |        INSERT INTO ContactInvitation_EmailIndex(rowid, email) VALUES (new.invitationId, new.email);
          |   END
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TRIGGER Update_ContactInvitation_EmailIndex_AfterDeleteOn_Contact
          |   AFTER DELETE ON ContactInvitation
          |   BEGIN
          |       INSERT INTO ContactInvitation_EmailIndex(ContactInvitation_EmailIndex, rowid, email) VALUES ('delete', old.invitationId, old.email);
          |   END
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TRIGGER Update_ContactInvitation_EmailIndex_AfterUpdateOn_Contact
          |   AFTER UPDATE ON ContactInvitation WHEN old.email != new.email
          |   BEGIN
          |       INSERT INTO ContactInvitation_EmailIndex(ContactInvitation_EmailIndex, rowid, email) VALUES ('delete', old.invitationId, old.email);
          |       INSERT INTO ContactInvitation_EmailIndex(rowid, email) SELECT invitationId, email FROM ContactInvitation WHERE invitationId = new.invitationId;
          |   END
          """.trimMargin(), 0)
      // Putting both columns in one index lets a query that reads only entryId and encryptedSHA256
      // be answered from the index alone, without reading table rows.
      driver.execute(null, """
          |CREATE INDEX EntryIdsAndEncryptedChecksums ON EntryMetadata(entryId,encryptedSHA256)
          """.trimMargin(), 0)
      // Adds one row to each of the four per-column entry indexes, all keyed by entryId. A NULL
      // note, username or urls is inserted as NULL, which adds no tokens.
      driver.execute(null, """
          |CREATE TRIGGER Update_EntryIndices_AfterInsertOn_Entry
          |   AFTER INSERT ON Entry
          |   BEGIN
          |       INSERT INTO Entry_TitleIndex(rowid, title) VALUES (new.entryId, new.title);
          |       INSERT INTO Entry_NoteIndex(rowid, note) VALUES (new.entryId, new.note);
          |       INSERT INTO Entry_UsernameIndex(rowid, username) VALUES (new.entryId, new.username);
          |       INSERT INTO Entry_UrlsIndex(rowid, urls) VALUES (new.entryId, new.urls);
          |   END
          """.trimMargin(), 0)
      // Removes the entry from all four indexes using the old column values. Each 'delete' must
      // see the same values that were indexed, or FTS5 leaves stale tokens behind.
      driver.execute(null, """
          |CREATE TRIGGER Update_EntryIndices_AfterDeleteOn_Entry
          |	AFTER DELETE ON Entry
          |	BEGIN
          |	   INSERT INTO Entry_TitleIndex(Entry_TitleIndex, rowid, title) VALUES ('delete', old.entryId, old.title);
          |	   INSERT INTO Entry_NoteIndex(Entry_NoteIndex, rowid, note) VALUES ('delete', old.entryId, old.note);
          |       INSERT INTO Entry_UsernameIndex(Entry_UsernameIndex, rowid, username) VALUES ('delete', old.entryId, old.username);
          |       INSERT INTO Entry_UrlsIndex(Entry_UrlsIndex, rowid, urls) VALUES ('delete', old.entryId, old.urls);
          |	END
          """.trimMargin(), 0)
      // title is NOT NULL, so a plain != catches every change.
      driver.execute(null, """
          |CREATE TRIGGER Update_Entry_TitleIndex_AfterUpdateOn_Entry
          |   AFTER UPDATE ON Entry WHEN old.title != new.title
          |   BEGIN
          |        INSERT INTO Entry_TitleIndex(Entry_TitleIndex, rowid, title) VALUES ('delete', old.entryId, old.title);
          |   	    INSERT INTO Entry_TitleIndex(rowid, title) VALUES (new.entryId, new.title);
          |   END
          """.trimMargin(), 0)
      // In SQL, != gives NULL when either side is NULL, so a change from NULL to 'x' would not
      // fire on != alone. The ISNULL terms cover that case. When both sides are NULL the trigger
      // also fires, and it deletes and re-adds a NULL, which leaves the index unchanged.
      driver.execute(null, """
          |CREATE TRIGGER Update_Entry_NoteIndex_AfterUpdateOn_Entry
          |    AFTER UPDATE ON Entry WHEN old.note != new.note OR old.note ISNULL OR new.note ISNULL
          |    BEGIN
          |        INSERT INTO Entry_NoteIndex (Entry_NoteIndex, rowid, note) VALUES ('delete', old.entryId, old.note);
          |        INSERT INTO Entry_NoteIndex (rowid, note) VALUES (new.entryId, new.note);
          |    END
          """.trimMargin(), 0)
      // Uses the same NULL-aware condition as the note trigger, because username can be NULL.
      driver.execute(null, """
          |CREATE TRIGGER Update_Entry_UsernameIndex_AfterUpdateOn_Entry
          |   AFTER UPDATE ON Entry WHEN old.username != new.username OR old.username ISNULL OR new.username ISNULL
          |   BEGIN
          |        INSERT INTO Entry_UsernameIndex(Entry_UsernameIndex, rowid, username) VALUES ('delete', old.entryId, old.username);
          |        INSERT INTO Entry_UsernameIndex(rowid, username) VALUES (new.entryId, new.username);
          |   END
          """.trimMargin(), 0)
      // Uses the same NULL-aware condition, for the urls column.
      driver.execute(null, """
          |CREATE TRIGGER Update_Entry_UrlsIndex_AfterUpdateOn_Entry
          |   AFTER UPDATE ON Entry WHEN old.urls != new.urls OR old.urls ISNULL OR new.urls ISNULL
          |   BEGIN
          |        INSERT INTO Entry_UrlsIndex(Entry_UrlsIndex, rowid, urls) VALUES ('delete', old.entryId, old.urls);
          |        INSERT INTO Entry_UrlsIndex(rowid, urls) VALUES (new.entryId, new.urls);
          |   END
          """.trimMargin(), 0)
      // Makes entry ids attachable to a request only after that request's data has been stored. If
      // the referenced request exists with data NULL, RAISE(FAIL) aborts the insert with the
      // quoted message. If shareRequestId is NULL or matches no request, the SELECT returns no
      // rows and the insert goes ahead.
      driver.execute(null, """
          |CREATE TRIGGER CheckRequestDataIsStoredBeforeInsertingRequestEntryIds
          |BEFORE INSERT ON EntryShareRequestsEntryId
          |BEGIN
          |    SELECT RAISE(FAIL, 'EntryShareRequest.data is NULL, cannot associate entry ids.')
          |    FROM EntryShareRequest
          |    WHERE EntryShareRequest.id = new.shareRequestId
          |    AND EntryShareRequest.data IS NULL;
          |END
          """.trimMargin(), 0)
      // Caps SearchHistory at 200 rows. After an insert that brings the count above 200, the
      // trigger deletes the count minus 200 phrases with the oldest lastHitTimestamp. For example,
      // at 201 rows it deletes the single oldest phrase.
      driver.execute(null, """
          |CREATE TRIGGER Remove_Oldest_Entry_In_SearchHistory_After_Update
          |AFTER INSERT ON SearchHistory
          |WHEN (SELECT COUNT(phrase) FROM SearchHistory) > 200
          |BEGIN
          |    DELETE FROM SearchHistory
          |    WHERE phrase IN (SELECT phrase FROM SearchHistory ORDER BY lastHitTimestamp ASC LIMIT (SELECT COUNT(phrase) FROM SearchHistory) - 200);
          |END
          """.trimMargin(), 0)
      // Copies the new tag into TagIndex by reading the Tag row back by tagId.
      driver.execute(null, """
          |CREATE TRIGGER Update_TagIndex_AfterInsertOn_Tag
          |   AFTER INSERT ON Tag
          |   BEGIN
          |        INSERT INTO TagIndex(rowid, name) SELECT tagId, name FROM Tag WHERE tagId = new.tagId;
          |   END
          """.trimMargin(), 0)
      // Removes a deleted tag's tokens from TagIndex using its old name.
      driver.execute(null, """
          |CREATE TRIGGER Update_TagIndex_AfterDeleteOn_Tag
          |   AFTER DELETE ON Tag
          |   BEGIN
          |       INSERT INTO TagIndex(TagIndex, rowid, name) VALUES ('delete', old.tagId, old.name);
          |   END
          """.trimMargin(), 0)
      // Reindexes a tag only when its name changes. name is NOT NULL, so != covers every change.
      driver.execute(null, """
          |CREATE TRIGGER Update_TagIndex_AfterUpdateOn_Tag
          |   AFTER UPDATE ON Tag WHEN old.name != new.name
          |   BEGIN
          |       INSERT INTO TagIndex(TagIndex, rowid, name) VALUES ('delete', old.tagId, old.name);
          |       INSERT INTO TagIndex(rowid, name) SELECT tagId, name FROM Tag WHERE tagId = new.tagId;
          |   END
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE VIRTUAL TABLE Contact_EmailIndex USING fts5(
          |   email,
          |   tokenize = "unicode61 remove_diacritics 2 separators '-_@.""/?'",
          |   content=Contact,
          |   content_rowid=contactId
          |)
          """.trimMargin(), 0)
      // Backfills the index from rows already in Contact. Inside create() the table was just made,
      // so this copies nothing.
      driver.execute(null, """INSERT INTO Contact_EmailIndex(rowid, email) SELECT contactId, email FROM Contact""", 0)
      // Uses the same tokenizer and external-content setup as Contact_EmailIndex, with
      // invitationId as the rowid.
      driver.execute(null, """
          |CREATE VIRTUAL TABLE ContactInvitation_EmailIndex USING fts5(
          |   email,
          |   tokenize = "unicode61 remove_diacritics 2 separators '-_@.""/?'",
          |   content=ContactInvitation,
          |   content_rowid=invitationId
          |)
          """.trimMargin(), 0)
      driver.execute(null,
          """INSERT INTO ContactInvitation_EmailIndex(rowid, email) SELECT invitationId, email FROM ContactInvitation""",
          0)
      // The entry indexes add comma and space to the separator list. For example, a title 'Bank,
      // home' becomes the tokens bank and home.
      driver.execute(null, """
          |CREATE VIRTUAL TABLE Entry_TitleIndex USING fts5(
          |   title,
          |   tokenize = "unicode61 remove_diacritics 2 separators ', -_@.""/?'",
          |   content=Entry,
          |   content_rowid=entryId
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE VIRTUAL TABLE Entry_NoteIndex USING fts5(
          |   note,
          |   tokenize = "unicode61 remove_diacritics 2 separators ', -_@.""/?'",
          |   content=Entry,
          |   content_rowid=entryId
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE VIRTUAL TABLE Entry_UsernameIndex USING fts5(
          |   username,
          |   tokenize = "unicode61 remove_diacritics 2 separators ', -_@.""/?'",
          |   content=Entry,
          |   content_rowid=entryId
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE VIRTUAL TABLE Entry_UrlsIndex USING fts5(
          |   urls,
          |   tokenize = "unicode61 remove_diacritics 2 separators ', -_@.""/?'",
          |   content=Entry,
          |   content_rowid=entryId
          |)
          """.trimMargin(), 0)
      // Fills the four entry indexes from existing Entry rows. Each needs its own INSERT because
      // each index covers one column.
      driver.execute(null, """INSERT INTO Entry_TitleIndex(rowid, title) SELECT entryId, title FROM Entry""", 0)
      driver.execute(null, """INSERT INTO Entry_NoteIndex(rowid, note) SELECT entryId, note FROM Entry""", 0)
      driver.execute(null, """INSERT INTO Entry_UsernameIndex(rowid, username) SELECT entryId, username FROM Entry""",
          0)
      driver.execute(null, """INSERT INTO Entry_UrlsIndex(rowid, urls) SELECT entryId, urls FROM Entry""", 0)
      // Full-text index over tag names, kept in sync by the three Tag triggers above.
      driver.execute(null, """
          |CREATE VIRTUAL TABLE TagIndex USING fts5(
          |   name,
          |   tokenize = "unicode61 remove_diacritics 2 separators ', -_@.""/?'",
          |   content=Tag,
          |   content_rowid=tagId
          |)
          """.trimMargin(), 0)
      driver.execute(null, """INSERT INTO TagIndex(rowid, name) SELECT tagId, name FROM Tag""", 0)
      // SQLDelight expects a QueryResult from create, and nothing useful is returned here.
      return QueryResult.Unit
    }

    // Splits the upgrade at each callback's version so that the callback sees the schema exactly
    // one version past its afterVersion. For example, with oldVersion 1, newVersion 3 and one
    // callback at 1, this runs migrateInternal(1, 2), then the callback, then migrateInternal(2,
    // 3).
    public override fun migrate(
      driver: SqlDriver,
      oldVersion: Long,
      newVersion: Long,
      vararg callbacks: AfterVersion
    ): QueryResult.Value<Unit> {
      // Keeps only callbacks whose afterVersion falls in [oldVersion, newVersion). Sorting them
      // makes the schema steps and callbacks run in rising version order.
      val remainingCallbacks = callbacks.filter { oldVersion <= it.afterVersion && it.afterVersion < newVersion }.sortedBy { it.afterVersion }
      // Each callback runs once the schema has been migrated just past its version
      var lastVersion = oldVersion
      // If two callbacks share an afterVersion, the second one calls migrateInternal with equal
      // old and new versions. No gate matches that range, so only its block runs.
      remainingCallbacks.forEach { handleFor ->
        migrateInternal(driver, lastVersion, handleFor.afterVersion + 1)
        handleFor.block(driver)
        lastVersion = handleFor.afterVersion + 1
      }
      // When the last callback already brought the schema to newVersion, nothing is left to
      // migrate and the method returns Unit.
      return if (lastVersion < newVersion) {
        migrateInternal(driver, lastVersion, newVersion)
      } else {
        QueryResult.Unit
      }
    }

    // Each gate runs when the span from oldVersion to newVersion crosses its boundary. For
    // example, migrating from 1 to 3 runs both gates in one call, in order. The statements assume
    // the exact schema of the version being left, because several DROP statements have no IF
    // EXISTS.
    private fun migrateInternal(
      driver: SqlDriver,
      oldVersion: Long,
      newVersion: Long
    ): QueryResult.Value<Unit> {
      // Moves from version 1 to version 2. It adds the tag and user blob tables, replaces the
      // single EntryIndex with four per-column FTS5 indexes plus a TagIndex, and drops Entry's
      // tags column.
      if (oldVersion <= 1 && newVersion > 1) {
        driver.execute(null, """
            |CREATE TABLE Tag(
            | tagId INTEGER PRIMARY KEY AUTOINCREMENT,
            | name TEXT NOT NULL UNIQUE
            |)
            """.trimMargin(), 0)
        driver.execute(null, """
            |CREATE TABLE TagEntryIds(
            | entryId INTEGER NOT NULL REFERENCES EntryMetadata(entryId) ON DELETE CASCADE,
            | tagId INTEGER NOT NULL REFERENCES Tag(tagId) ON DELETE CASCADE,
            | UNIQUE(entryId, tagId),
            | PRIMARY KEY(entryId, tagId)
            |)
            """.trimMargin(), 0)
        driver.execute(null, """
            |CREATE TABLE UserBlob(
            |    type TEXT NOT NULL UNIQUE,
            |    encryptedSHA256 BLOB NOT NULL
            |)
            """.trimMargin(), 0)
        // DROP VIEW has no IF EXISTS, so the version-1 database must already have EntryTags. The
        // view is then rebuilt over the new Tag and TagEntryIds join.
        driver.execute(null, """DROP VIEW EntryTags""", 0)
        driver.execute(null, """
            |CREATE VIEW EntryTags AS SELECT entryId,name FROM TagEntryIds
            |JOIN Tag ON Tag.tagId = TagEntryIds.tagId
            """.trimMargin(), 0)
        // The old EntryIndex triggers are dropped before their table so that no later write to
        // Entry fires a trigger that points at the removed table.
        driver.execute(null, """DROP TRIGGER IF EXISTS Update_EntryIndex_AfterInsertOn_Entry""", 0)
        driver.execute(null, """DROP TRIGGER IF EXISTS Update_EntryIndex_AfterDeleteOn_Entry""", 0)
        driver.execute(null, """DROP TRIGGER IF EXISTS Update_EntryIndex_AfterUpdateOn_Entry""", 0)
        // DROP TABLE has no IF EXISTS, so this step fails if a version-1 database lacks
        // EntryIndex.
        driver.execute(null, """DROP TABLE EntryIndex""", 0)
        // ALTER TABLE ... DROP COLUMN needs SQLite support for dropping columns. Tag data now
        // lives in Tag and TagEntryIds instead of this column.
        driver.execute(null, """ALTER TABLE Entry DROP COLUMN "tags"""", 0)
        // The new index tables use the same definitions as create(), so an upgraded database and a
        // freshly built one end up with the same search behavior.
        driver.execute(null, """
            |CREATE VIRTUAL TABLE Entry_TitleIndex USING fts5(
            |   title,
            |   tokenize = "unicode61 remove_diacritics 2 separators ', -_@.""/?'",
            |   content=Entry,
            |   content_rowid=entryId
            |)
            """.trimMargin(), 0)
        driver.execute(null, """
            |CREATE VIRTUAL TABLE Entry_NoteIndex USING fts5(
            |   note,
            |   tokenize = "unicode61 remove_diacritics 2 separators ', -_@.""/?'",
            |   content=Entry,
            |   content_rowid=entryId
            |)
            """.trimMargin(), 0)
        driver.execute(null, """
            |CREATE VIRTUAL TABLE Entry_UsernameIndex USING fts5(
            |   username,
            |   tokenize = "unicode61 remove_diacritics 2 separators ', -_@.""/?'",
            |   content=Entry,
            |   content_rowid=entryId
            |)
            """.trimMargin(), 0)
        driver.execute(null, """
            |CREATE VIRTUAL TABLE Entry_UrlsIndex USING fts5(
            |   urls,
            |   tokenize = "unicode61 remove_diacritics 2 separators ', -_@.""/?'",
            |   content=Entry,
            |   content_rowid=entryId
            |)
            """.trimMargin(), 0)
        // Existing entries are indexed here, before the sync triggers are added. The triggers only
        // cover later writes, so without this backfill old entries would be missing from search.
        driver.execute(null, """INSERT INTO Entry_TitleIndex(rowid, title) SELECT entryId, title FROM Entry""", 0)
        driver.execute(null, """INSERT INTO Entry_NoteIndex(rowid, note) SELECT entryId, note FROM Entry""", 0)
        driver.execute(null, """INSERT INTO Entry_UsernameIndex(rowid, username) SELECT entryId, username FROM Entry""",
            0)
        driver.execute(null, """INSERT INTO Entry_UrlsIndex(rowid, urls) SELECT entryId, urls FROM Entry""", 0)
        // These triggers match create() statement for statement, including the NULL-aware update
        // conditions for note, username and urls.
        driver.execute(null, """
            |CREATE TRIGGER Update_EntryIndices_AfterInsertOn_Entry
            |   AFTER INSERT ON Entry
            |   BEGIN
            |       INSERT INTO Entry_TitleIndex(rowid, title) VALUES (new.entryId, new.title);
            |       INSERT INTO Entry_NoteIndex(rowid, note) VALUES (new.entryId, new.note);
            |       INSERT INTO Entry_UsernameIndex(rowid, username) VALUES (new.entryId, new.username);
            |       INSERT INTO Entry_UrlsIndex(rowid, urls) VALUES (new.entryId, new.urls);
            |   END
            """.trimMargin(), 0)
        driver.execute(null, """
            |CREATE TRIGGER Update_EntryIndices_AfterDeleteOn_Entry
            |	AFTER DELETE ON Entry
            |	BEGIN
            |	   INSERT INTO Entry_TitleIndex(Entry_TitleIndex, rowid, title) VALUES ('delete', old.entryId, old.title);
            |	   INSERT INTO Entry_NoteIndex(Entry_NoteIndex, rowid, note) VALUES ('delete', old.entryId, old.note);
            |       INSERT INTO Entry_UsernameIndex(Entry_UsernameIndex, rowid, username) VALUES ('delete', old.entryId, old.username);
            |       INSERT INTO Entry_UrlsIndex(Entry_UrlsIndex, rowid, urls) VALUES ('delete', old.entryId, old.urls);
            |	END
            """.trimMargin(), 0)
        driver.execute(null, """
            |CREATE TRIGGER Update_Entry_TitleIndex_AfterUpdateOn_Entry
            |   AFTER UPDATE ON Entry WHEN old.title != new.title
            |   BEGIN
            |        INSERT INTO Entry_TitleIndex(Entry_TitleIndex, rowid, title) VALUES ('delete', old.entryId, old.title);
            |   	    INSERT INTO Entry_TitleIndex(rowid, title) VALUES (new.entryId, new.title);
            |   END
            """.trimMargin(), 0)
        driver.execute(null, """
            |CREATE TRIGGER Update_Entry_NoteIndex_AfterUpdateOn_Entry
            |   AFTER UPDATE ON Entry WHEN old.note != new.note OR old.note ISNULL OR new.note ISNULL
            |   BEGIN
            |        INSERT INTO Entry_NoteIndex(Entry_NoteIndex, rowid, note) VALUES ('delete', old.entryId, old.note);
            |   	    INSERT INTO Entry_NoteIndex(rowid, note) VALUES (new.entryId, new.note);
            |   END
            """.trimMargin(), 0)
        driver.execute(null, """
            |CREATE TRIGGER Update_Entry_UsernameIndex_AfterUpdateOn_Entry
            |   AFTER UPDATE ON Entry WHEN old.username != new.username OR old.username ISNULL OR new.username ISNULL
            |   BEGIN
            |        INSERT INTO Entry_UsernameIndex(Entry_UsernameIndex, rowid, username) VALUES ('delete', old.entryId, old.username);
            |        INSERT INTO Entry_UsernameIndex(rowid, username) VALUES (new.entryId, new.username);
            |   END
            """.trimMargin(), 0)
        driver.execute(null, """
            |CREATE TRIGGER Update_Entry_UrlsIndex_AfterUpdateOn_Entry
            |   AFTER UPDATE ON Entry WHEN old.urls != new.urls OR old.urls ISNULL OR new.urls ISNULL
            |   BEGIN
            |        INSERT INTO Entry_UrlsIndex(Entry_UrlsIndex, rowid, urls) VALUES ('delete', old.entryId, old.urls);
            |        INSERT INTO Entry_UrlsIndex(rowid, urls) VALUES (new.entryId, new.urls);
            |   END
            """.trimMargin(), 0)
        // TagIndex and its backfill come right after Tag is created, so the backfill copies no
        // rows.
        driver.execute(null, """
            |CREATE VIRTUAL TABLE TagIndex USING fts5(
            |   name,
            |   tokenize = "unicode61 remove_diacritics 2 separators ', -_@.""/?'",
            |   content=Tag,
            |   content_rowid=tagId
            |)
            """.trimMargin(), 0)
        // Fills TagIndex from existing Tag rows, then the three triggers below keep it current.
        driver.execute(null, """INSERT INTO TagIndex(rowid, name) SELECT tagId, name FROM Tag""", 0)
        driver.execute(null, """
            |CREATE TRIGGER Update_TagIndex_AfterInsertOn_Tag
            |   AFTER INSERT ON Tag
            |   BEGIN
            |        INSERT INTO TagIndex(rowid, name) SELECT tagId, name FROM Tag WHERE tagId = new.tagId;
            |   END
            """.trimMargin(), 0)
        driver.execute(null, """
            |CREATE TRIGGER Update_TagIndex_AfterDeleteOn_Tag
            |   AFTER DELETE ON Tag
            |   BEGIN
            |       INSERT INTO TagIndex(TagIndex, rowid, name) VALUES ('delete', old.tagId, old.name);
            |   END
            """.trimMargin(), 0)
        driver.execute(null, """
            |CREATE TRIGGER Update_TagIndex_AfterUpdateOn_Tag
            |   AFTER UPDATE ON Tag WHEN old.name != new.name
            |   BEGIN
            |       INSERT INTO TagIndex(TagIndex, rowid, name) VALUES ('delete', old.tagId, old.name);
            |       INSERT INTO TagIndex(rowid, name) SELECT tagId, name FROM Tag WHERE tagId = new.tagId;
            |   END
            """.trimMargin(), 0)
      }
      // Moves from version 2 to version 3. It adds contacts, invitations, shares and share
      // requests with their email indexes and triggers, then changes EntryMetadata's columns.
      if (oldVersion <= 2 && newVersion > 2) {
        // The sharing tables are created with the same definitions as in create(), so they start
        // out empty here.
        driver.execute(null, """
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
            """.trimMargin(), 0)
        driver.execute(null, """
            |CREATE TABLE ContactInvitation(
            |    invitationId INTEGER PRIMARY KEY,
            |    email TEXT NOT NULL,
            |    type INTEGER NOT NULL,
            |    modified INTEGER NOT NULL,
            |    created INTEGER NOT NULL
            |)
            """.trimMargin(), 0)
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
            """.trimMargin(), 0)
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
            """.trimMargin(), 0)
        driver.execute(null, """
            |CREATE TABLE EntryShareRequestsEntryId (
            |    id INTEGER PRIMARY KEY,
            |    shareRequestId INTEGER REFERENCES EntryShareRequest(id) ON DELETE CASCADE,
            |    entryId INTEGER NOT NULL,
            |    UNIQUE (shareRequestId, entryId)
            |)
            """.trimMargin(), 0)
        // This trigger needs EntryShareRequest to exist when it fires, and that table was created
        // just above.
        driver.execute(null, """
            |CREATE TRIGGER CheckRequestDataIsStoredBeforeInsertingRequestEntryIds
            |BEFORE INSERT ON EntryShareRequestsEntryId
            |BEGIN
            |    SELECT RAISE(FAIL, 'EntryShareRequest.data is NULL, cannot associate entry ids.')
            |    FROM EntryShareRequest
            |    WHERE EntryShareRequest.id = new.shareRequestId
            |    AND EntryShareRequest.data IS NULL;
            |END
            """.trimMargin(), 0)
        // Unlike create(), each email index here is created and backfilled before its sync
        // triggers.
        driver.execute(null, """
            |CREATE VIRTUAL TABLE Contact_EmailIndex USING fts5(
            |   email,
            |   tokenize = "unicode61 remove_diacritics 2 separators '-_@.""/?'",
            |   content=Contact,
            |   content_rowid=contactId
            |)
            """.trimMargin(), 0)
        driver.execute(null, """INSERT INTO Contact_EmailIndex(rowid, email) SELECT contactId, email FROM Contact""", 0)
        driver.execute(null, """
            |CREATE TRIGGER Contact_EmailIndex_AfterInsertOn_Contact
            |   AFTER INSERT ON Contact
            |   BEGIN
            |        INSERT INTO Contact_EmailIndex(rowid, email) VALUES (new.contactId, new.email);
            |   END
            """.trimMargin(), 0)
        driver.execute(null, """
            |CREATE TRIGGER Update_Contact_EmailIndex_AfterDeleteOn_Contact
            |   AFTER DELETE ON Contact
            |   BEGIN
            |       INSERT INTO Contact_EmailIndex(Contact_EmailIndex, rowid, email) VALUES ('delete', old.contactId, old.email);
            |   END
            """.trimMargin(), 0)
        driver.execute(null, """
            |CREATE TRIGGER Update_Contact_EmailIndex_AfterUpdateOn_Contact
            |   AFTER UPDATE ON Contact WHEN old.email != new.email
            |   BEGIN
            |       INSERT INTO Contact_EmailIndex(Contact_EmailIndex, rowid, email) VALUES ('delete', old.contactId, old.email);
            |       INSERT INTO Contact_EmailIndex(rowid, email) SELECT contactId, email FROM Contact WHERE contactId = new.contactId;
            |   END
            """.trimMargin(), 0)
        driver.execute(null, """
            |CREATE VIRTUAL TABLE ContactInvitation_EmailIndex USING fts5(
            |   email,
            |   tokenize = "unicode61 remove_diacritics 2 separators '-_@.""/?'",
            |   content=ContactInvitation,
            |   content_rowid=invitationId
            |)
            """.trimMargin(), 0)
        driver.execute(null,
            """INSERT INTO ContactInvitation_EmailIndex(rowid, email) SELECT invitationId, email FROM ContactInvitation""",
            0)
        driver.execute(null, """
            |CREATE TRIGGER ContactInvitation_EmailIndex_AfterInsertOn_Contact
            |   AFTER INSERT ON ContactInvitation
            |   BEGIN
            |        INSERT INTO ContactInvitation_EmailIndex(rowid, email) VALUES (new.invitationId, new.email);
            |   END
            """.trimMargin(), 0)
        driver.execute(null, """
            |CREATE TRIGGER Update_ContactInvitation_EmailIndex_AfterDeleteOn_Contact
            |   AFTER DELETE ON ContactInvitation
            |   BEGIN
            |       INSERT INTO ContactInvitation_EmailIndex(ContactInvitation_EmailIndex, rowid, email) VALUES ('delete', old.invitationId, old.email);
            |   END
            """.trimMargin(), 0)
        driver.execute(null, """
            |CREATE TRIGGER Update_ContactInvitation_EmailIndex_AfterUpdateOn_Contact
            |   AFTER UPDATE ON ContactInvitation WHEN old.email != new.email
            |   BEGIN
            |       INSERT INTO ContactInvitation_EmailIndex(ContactInvitation_EmailIndex, rowid, email) VALUES ('delete', old.invitationId, old.email);
            |       INSERT INTO ContactInvitation_EmailIndex(rowid, email) SELECT invitationId, email FROM ContactInvitation WHERE invitationId = new.invitationId;
            |   END
            """.trimMargin(), 0)
        // Empties both entry tables before the column change. Entry is cleared by its own
        // statement, so the result does not depend on foreign key cascades being enabled. Every
        // stored entry is removed by this step.
        driver.execute(null, """DELETE FROM EntryMetadata""", 0)
        driver.execute(null, """DELETE FROM Entry""", 0)
        // Removes canEdit and adds permissions, which brings EntryMetadata in line with the column
        // list in create().
        driver.execute(null, """ALTER TABLE EntryMetadata DROP COLUMN canEdit""", 0)
        driver.execute(null, """ALTER TABLE EntryMetadata ADD COLUMN permissions INTEGER NOT NULL""", 0)
      }
      // Returned whether or not either gate ran.
      return QueryResult.Unit
    }
  }
}
