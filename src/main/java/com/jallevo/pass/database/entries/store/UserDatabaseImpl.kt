/*
 * Builds the user database object and the SQLite schema behind it. UserDatabaseImpl gives one
 * SqlDriver to every query class, so they share its connection, transactions and change listeners.
 * Schema.create runs its statements in order: plain tables, views over JSON columns, a covering
 * index, triggers that keep full-text indexes in step with Entry and Tag, the FTS5 tables
 * themselves, and backfills into them. Schema.migrate runs no statements.
 */
package com.jallevo.pass.database.entries.store

import com.jallevo.pass.database.execute
import com.jallevo.pass.database.entries.EntryMetadata
import com.jallevo.pass.database.entries.EntryQueries
import com.jallevo.pass.database.entries.TagQueries
import com.jallevo.pass.database.entries.UserBlobQueries
import com.jallevo.pass.database.entries.UserDatabase
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema

/**
 * Transaction methods come from TransacterImpl over the same driver the query objects use, so one
 * transaction spans statements from all three.
 */
internal class UserDatabaseImpl(
    driver: SqlDriver,
    adapter: EntryMetadata.Adapter,
) : TransacterImpl(driver), UserDatabase {

    override val entryQueries: EntryQueries = EntryQueries(driver, adapter)

    override val tagQueries: TagQueries = TagQueries(driver)

    override val userBlobQueries: UserBlobQueries = UserBlobQueries(driver)

    object Schema : SqlSchema<QueryResult.Value<Unit>> {
        // The driver compares this with the version stored in the database file to choose between
        // create and migrate.
        override val version: Long
            get() = 1L

        // Order matters where one statement names another object: the backfill inserts need their
        // FTS5 tables to exist first.
        override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
            // One row per entryId; with foreign keys enforced, this row must exist before any
            // Entry, EntryDomains or TagEntryIds row that references it.
            driver.execute(
                identifier = null,
                sql = """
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
    """.trimMargin(),
                binders = null,
            )
            // Each CHECK starts with type != n, so it binds only that type: a type 2 row with NULL
            // expirationDate is rejected, while a type 0 or 4 row passes all three checks.
            driver.execute(
                identifier = null,
                sql = """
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
    """.trimMargin(),
                binders = null,
            )
            // The composite key lets an entry hold many domains but each one once; inserting the
            // same (entryId, domain) pair twice fails.
            driver.execute(
                identifier = null,
                sql = """
        |CREATE TABLE EntryDomains(
        |    entryId INTEGER NOT NULL REFERENCES EntryMetadata(entryId) ON DELETE CASCADE,
        |        domain TEXT NOT NULL,
        |    PRIMARY KEY(entryId, domain)
        |)
    """.trimMargin(),
                binders = null,
            )
            // AUTOINCREMENT keeps new tagIds above any id used before, so a deleted tag's id is
            // not reused; UNIQUE rejects a second tag with the same name.
            driver.execute(
                identifier = null,
                sql = """
        |CREATE TABLE Tag(
        |    tagId INTEGER PRIMARY KEY AUTOINCREMENT,
        |    name TEXT NOT NULL UNIQUE
        |)
    """.trimMargin(),
                binders = null,
            )
            // Links entries to tags; with foreign keys enforced, deleting either the entry
            // metadata or the tag removes the link row.
            driver.execute(
                identifier = null,
                sql = """
        |CREATE TABLE TagEntryIds(
        |    entryId INTEGER NOT NULL REFERENCES EntryMetadata(entryId) ON DELETE CASCADE,
        |    tagId INTEGER NOT NULL REFERENCES Tag(tagId) ON DELETE CASCADE,
        |    UNIQUE(entryId, tagId),
        |    PRIMARY KEY(entryId, tagId)
        |)
    """.trimMargin(),
                binders = null,
            )
            // The UNIQUE on type is the target of insertOrUpdate's ON CONFLICT (type); without a
            // matching unique constraint that upsert cannot be prepared.
            driver.execute(
                identifier = null,
                sql = """
        |CREATE TABLE UserBlob(
        |    type TEXT NOT NULL UNIQUE,
        |    encryptedSHA256 BLOB NOT NULL
        |)
    """.trimMargin(),
                binders = null,
            )
            // json_each turns the JSON array in urls into one row per element, so urls '["a","b"]'
            // on entry 5 gives rows (5,'a') and (5,'b').
            driver.execute(
                identifier = null,
                sql = """
        |CREATE VIEW EntryUrls AS SELECT entryId, json_each.value AS url FROM Entry, json_each(urls) WHERE urls IS NOT NULL
    """.trimMargin(),
                binders = null,
            )
            // An inner join, so tags linked to no entry produce no rows here.
            driver.execute(
                identifier = null,
                sql = """
        |CREATE VIEW EntryTags AS SELECT entryId,name FROM TagEntryIds JOIN Tag ON Tag.tagId = TagEntryIds.tagId
    """.trimMargin(),
                binders = null,
            )
            // ${'$'} puts a literal $ into the Kotlin string, giving paths like '$.name'. fields
            // '[{"name":"pin","value":"1","options":0}]' yields one row (entryId,'pin','1',0), and
            // a missing key gives NULL.
            driver.execute(
                identifier = null,
                sql = """
        |CREATE VIEW EntryCustomFields AS SELECT entryId, json_extract(json_each.value,'${'$'}.name') AS name, json_extract(json_each.value,'${'$'}.value') AS value, json_extract(json_each.value,'${'$'}.options') AS fieldOptions FROM Entry, json_each(fields) WHERE fields IS NOT NULL
    """.trimMargin(),
                binders = null,
            )
            // A covering index: reading encryptedSHA256 by entryId can be answered from the index
            // alone, without visiting table rows.
            driver.execute(
                identifier = null,
                sql = """
        |CREATE INDEX EntryIdsAndEncryptedChecksums ON EntryMetadata(entryId,encryptedSHA256)
    """.trimMargin(),
                binders = null,
            )
            // The Entry_*Index tables are external-content FTS5 tables that store no text, so
            // every Entry change must be mirrored by hand. Each entry's text is indexed under
            // rowid = entryId. These triggers write to tables created further down, so no Entry
            // write may happen before create() finishes.
            driver.execute(
                identifier = null,
                sql = """
        |CREATE TRIGGER Update_EntryIndices_AfterInsertOn_Entry
        |   AFTER INSERT ON Entry
        |   BEGIN
        |       INSERT INTO Entry_TitleIndex(rowid, title) VALUES (new.entryId, new.title);
        |       INSERT INTO Entry_NoteIndex(rowid, note) VALUES (new.entryId, new.note);
        |       INSERT INTO Entry_UsernameIndex(rowid, username) VALUES (new.entryId, new.username);
        |       INSERT INTO Entry_UrlsIndex(rowid, urls) VALUES (new.entryId, new.urls);
        |   END
    """.trimMargin(),
                binders = null,
            )
            // Inserting the literal 'delete' into the column named after the table is the FTS5
            // delete command. It must receive the old values exactly as they were indexed, which
            // is why old.* is passed and not just the rowid.
            driver.execute(
                identifier = null,
                sql = """
        |CREATE TRIGGER Update_EntryIndices_AfterDeleteOn_Entry
        |	AFTER DELETE ON Entry
        |	BEGIN
        |	   INSERT INTO Entry_TitleIndex(Entry_TitleIndex, rowid, title) VALUES ('delete', old.entryId, old.title);
        |	   INSERT INTO Entry_NoteIndex(Entry_NoteIndex, rowid, note) VALUES ('delete', old.entryId, old.note);
        |       INSERT INTO Entry_UsernameIndex(Entry_UsernameIndex, rowid, username) VALUES ('delete', old.entryId, old.username);
        |       INSERT INTO Entry_UrlsIndex(Entry_UrlsIndex, rowid, urls) VALUES ('delete', old.entryId, old.urls);
        |	END
    """.trimMargin(),
                binders = null,
            )
            // title is NOT NULL, so a plain != catches every change; edits to other columns leave
            // this index untouched.
            driver.execute(
                identifier = null,
                sql = """
        |CREATE TRIGGER Update_Entry_TitleIndex_AfterUpdateOn_Entry
        |   AFTER UPDATE ON Entry WHEN old.title != new.title
        |   BEGIN
        |        INSERT INTO Entry_TitleIndex(Entry_TitleIndex, rowid, title) VALUES ('delete', old.entryId, old.title);
        |   	    INSERT INTO Entry_TitleIndex(rowid, title) VALUES (new.entryId, new.title);
        |   END
    """.trimMargin(),
                binders = null,
            )
            // NULL != 'x' yields NULL, not true, so the ISNULL tests are needed: an old NULL note
            // with new 'x' fires through old.note ISNULL. Both NULL also fires, deleting and
            // re-adding the same empty value.
            driver.execute(
                identifier = null,
                sql = """
        |CREATE TRIGGER Update_Entry_NoteIndex_AfterUpdateOn_Entry
        |    AFTER UPDATE ON Entry WHEN old.note != new.note OR old.note ISNULL OR new.note ISNULL
        |    BEGIN
        |        INSERT INTO Entry_NoteIndex (Entry_NoteIndex, rowid, note) VALUES ('delete', old.entryId, old.note);
        |        INSERT INTO Entry_NoteIndex (rowid, note) VALUES (new.entryId, new.note);
        |    END
    """.trimMargin(),
                binders = null,
            )
            // Same NULL handling as the note trigger, applied to username.
            driver.execute(
                identifier = null,
                sql = """
        |CREATE TRIGGER Update_Entry_UsernameIndex_AfterUpdateOn_Entry
        |   AFTER UPDATE ON Entry WHEN old.username != new.username OR old.username ISNULL OR new.username ISNULL
        |   BEGIN
        |        INSERT INTO Entry_UsernameIndex(Entry_UsernameIndex, rowid, username) VALUES ('delete', old.entryId, old.username);
        |        INSERT INTO Entry_UsernameIndex(rowid, username) VALUES (new.entryId, new.username);
        |   END
    """.trimMargin(),
                binders = null,
            )
            // Same pattern for urls; the whole JSON text is indexed as a single column value.
            driver.execute(
                identifier = null,
                sql = """
        |CREATE TRIGGER Update_Entry_UrlsIndex_AfterUpdateOn_Entry
        |   AFTER UPDATE ON Entry WHEN old.urls != new.urls OR old.urls ISNULL OR new.urls ISNULL
        |   BEGIN
        |        INSERT INTO Entry_UrlsIndex(Entry_UrlsIndex, rowid, urls) VALUES ('delete', old.entryId, old.urls);
        |        INSERT INTO Entry_UrlsIndex(rowid, urls) VALUES (new.entryId, new.urls);
        |   END
    """.trimMargin(),
                binders = null,
            )
            // Reads the new row back from Tag by tagId; using tagId as rowid lets the delete and
            // update triggers address the same index entry.
            driver.execute(
                identifier = null,
                sql = """
        |CREATE TRIGGER Update_TagIndex_AfterInsertOn_Tag
        |   AFTER INSERT ON Tag
        |   BEGIN
        |        INSERT INTO TagIndex(rowid, name) SELECT tagId, name FROM Tag WHERE tagId = new.tagId;
        |   END
    """.trimMargin(),
                binders = null,
            )
            // Removes the tag using its old name, as the FTS5 delete command requires.
            driver.execute(
                identifier = null,
                sql = """
        |CREATE TRIGGER Update_TagIndex_AfterDeleteOn_Tag
        |   AFTER DELETE ON Tag
        |   BEGIN
        |       INSERT INTO TagIndex(TagIndex, rowid, name) VALUES ('delete', old.tagId, old.name);
        |   END
    """.trimMargin(),
                binders = null,
            )
            // Fires only when the name text differs; a rename swaps the old indexed name for the
            // new one under the same rowid.
            driver.execute(
                identifier = null,
                sql = """
        |CREATE TRIGGER Update_TagIndex_AfterUpdateOn_Tag
        |   AFTER UPDATE ON Tag WHEN old.name != new.name
        |   BEGIN
        |       INSERT INTO TagIndex(TagIndex, rowid, name) VALUES ('delete', old.tagId, old.name);
        |       INSERT INTO TagIndex(rowid, name) SELECT tagId, name FROM Tag WHERE tagId = new.tagId;
        |   END
    """.trimMargin(),
                binders = null,
            )
            // content=Entry with content_rowid=entryId makes this an external-content index:
            // matches return entryId rowids and column text is read back from Entry.
            // remove_diacritics 2 lets 'café' match 'cafe'. The separators are comma, space,
            // hyphen, underscore, @, period, double quote, slash and question mark; the doubled
            // quote escapes one quote inside the option string. With these, 'first.last@host'
            // indexes as first, last and host.
            driver.execute(
                identifier = null,
                sql = """
        |CREATE VIRTUAL TABLE Entry_TitleIndex USING fts5(
        |   title,
        |   tokenize = "unicode61 remove_diacritics 2 separators ', -_@.""/?'",
        |   content=Entry,
        |   content_rowid=entryId
        |)
    """.trimMargin(),
                binders = null,
            )
            // Same tokenizer and external content as the title index, over note.
            driver.execute(
                identifier = null,
                sql = """
        |CREATE VIRTUAL TABLE Entry_NoteIndex USING fts5(
        |   note,
        |   tokenize = "unicode61 remove_diacritics 2 separators ', -_@.""/?'",
        |   content=Entry,
        |   content_rowid=entryId
        |)
    """.trimMargin(),
                binders = null,
            )
            // Same setup, over username.
            driver.execute(
                identifier = null,
                sql = """
        |CREATE VIRTUAL TABLE Entry_UsernameIndex USING fts5(
        |   username,
        |   tokenize = "unicode61 remove_diacritics 2 separators ', -_@.""/?'",
        |   content=Entry,
        |   content_rowid=entryId
        |)
    """.trimMargin(),
                binders = null,
            )
            // Same setup, over the raw urls JSON text.
            driver.execute(
                identifier = null,
                sql = """
        |CREATE VIRTUAL TABLE Entry_UrlsIndex USING fts5(
        |   urls,
        |   tokenize = "unicode61 remove_diacritics 2 separators ', -_@.""/?'",
        |   content=Entry,
        |   content_rowid=entryId
        |)
    """.trimMargin(),
                binders = null,
            )
            // Copies rows already in Entry into the index. Entry was created earlier in this same
            // method, so on a fresh database this copies nothing; later rows arrive through the
            // triggers.
            driver.execute(
                identifier = null,
                sql = """
        |INSERT INTO Entry_TitleIndex(rowid, title) SELECT entryId, title FROM Entry
    """.trimMargin(),
                binders = null,
            )
            driver.execute(
                identifier = null,
                sql = """
        |INSERT INTO Entry_NoteIndex(rowid, note) SELECT entryId, note FROM Entry
    """.trimMargin(),
                binders = null,
            )
            driver.execute(
                identifier = null,
                sql = """
        |INSERT INTO Entry_UsernameIndex(rowid, username) SELECT entryId, username FROM Entry
    """.trimMargin(),
                binders = null,
            )
            driver.execute(
                identifier = null,
                sql = """
        |INSERT INTO Entry_UrlsIndex(rowid, urls) SELECT entryId, urls FROM Entry
    """.trimMargin(),
                binders = null,
            )
            // Same tokenizer, with Tag as content and tagId as rowid, matching what the Tag
            // triggers write.
            driver.execute(
                identifier = null,
                sql = """
        |CREATE VIRTUAL TABLE TagIndex USING fts5(
        |   name,
        |   tokenize = "unicode61 remove_diacritics 2 separators ', -_@.""/?'",
        |   content=Tag,
        |   content_rowid=tagId
        |)
    """.trimMargin(),
                binders = null,
            )
            // Backfill for tags, working the same way as the entry index backfills.
            driver.execute(
                identifier = null,
                sql = """
        |INSERT INTO TagIndex(rowid, name) SELECT tagId, name FROM Tag
    """.trimMargin(),
                binders = null,
            )
            return QueryResult.Unit
        }

        // Returns without executing any statement or callback, whatever oldVersion and newVersion
        // are.
        override fun migrate(
            driver: SqlDriver,
            oldVersion: Long,
            newVersion: Long,
            vararg callbacks: AfterVersion,
        ): QueryResult.Value<Unit> {
            return QueryResult.Unit
        }
    }
}
