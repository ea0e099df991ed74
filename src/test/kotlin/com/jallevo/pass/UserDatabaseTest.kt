/*
 * Exercises the per-user UserDatabase directly over a SqlDriver under Robolectric: entries with
 * their metadata, tags and the title full-text index, the DatabaseEntryTagStore built on it, and
 * contacts with entry shares. JUnit makes a fresh instance for every test, so each test opens its
 * own driver and database and closes the driver afterwards. The helpers add an entry in two writes
 * and query the title index with raw SQL.
 */
package com.jallevo.pass

import android.app.Application
import com.jallevo.Options
import com.jallevo.pass.database.user.UserDatabase
import okio.ByteString.Companion.encodeUtf8
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import kotlin.time.Instant

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserDatabaseTest {

    private val context: Application = RuntimeEnvironment.getApplication()
    /**
     * The raw title search below queries this same driver, so it sees exactly what the generated
     * queries wrote.
     */
    private val driver = SqlDriver(context, "1-42-Data", UserDatabase.Schema) { "key".toByteArray() }
    private val database = userDatabase(driver)
    /**
     * A fixed instant, so every created and modified column written here holds one known value.
     */
    private val now = Instant.fromEpochSeconds(1_700_000_000)

    @After
    fun close() = driver.close()

    /**
     * Writes the metadata row first, then the credentials row under the same id; the key,
     * signature and ByteString arguments are the same for every entry and are never asserted on.
     */
    private fun addEntry(entryId: Long, title: String) {
        database.entryQueries.addEntryMetadata(entryId, now, now, false, OptionsContainer(EntryPermission.entries),
            true, 42, PublicKey(ByteArray(33) { 2 }), "sig".encodeUtf8(), "private".encodeUtf8(), "sha".encodeUtf8())
        database.entryQueries.addOrUpdateCredentialsEntry(entryId, title, null, 0, null, "ann", "secret", null)
    }

    /**
     * A MATCH query on one word against the full-text table: the parameter count is 1, bindString
     * fills index 0, and each row's rowid is collected until the cursor runs out. The tests expect
     * that rowid to be the entry id, and a lowercase word to find a capitalized title, e.g. bank
     * finds Bank of Somewhere as [7].
     */
    private fun titleSearch(word: String): List<Long> =
        driver.executeQuery(null, "SELECT rowid FROM Entry_TitleIndex WHERE Entry_TitleIndex MATCH ?", { cursor ->
            app.cash.sqldelight.db.QueryResult.Value(buildList { while (cursor.next().value) add(cursor.getLong(0)!!) })
        }, 1) { bindString(0, word) }.value

    @Test
    fun entryIsStoredTaggedAndFoundByAWordOfItsTitle() {
        addEntry(7, "Bank of Somewhere")
        addEntry(8, "Mail account")
        database.tagQueries.addTag("finance")
        database.tagQueries.associateTagWithEntry(7, "finance")

        assertEquals("Bank of Somewhere", database.entryQueries.getEntryData(7).executeAsOne().title)
        assertEquals(listOf("finance"), database.tagQueries.getTagNamesForEntry(7).executeAsList())
        assertEquals(listOf(7L), titleSearch("bank"))

        // a renamed entry is found by its new title only; a removed one not at all (the index triggers)
        database.entryQueries.addOrUpdateCredentialsEntry(8, "Post office", null, 0, null, "ann", "secret", null)
        // Entry 8 went from Mail account to Post office, so its old word no longer matches and
        // only the new one does.
        assertEquals(emptyList<Long>(), titleSearch("mail"))
        assertEquals(listOf(8L), titleSearch("office"))
        database.entryQueries.removeEntry(7)
        assertEquals(emptyList<Long>(), titleSearch("bank"))
        // the tag link goes with the entry's metadata (foreign keys are on)
        assertEquals(emptyList<String>(), database.tagQueries.getTagNamesForEntry(7).executeAsList())
    }

    @Test
    fun tagStoreKeepsTagsOfEntriesAndTheTagBlobHash() {
        val store = DatabaseEntryTagStore(database)
        addEntry(7, "Bank")

        // No hash is held before anything sets one.
        assertEquals(null, store.tagBlobSha256)
        assertTrue(store.add("finance"))
        // A second add of the same name reports false instead of adding it twice.
        assertFalse(store.add("finance"))
        assertTrue(store.associateTagWithEntry("finance", 7))
        assertEquals(setOf(7L), store.tags.tags.getValue("finance").entryIds.toSet())
        store.tagBlobSha256 = "hash".encodeUtf8()
        assertEquals("hash".encodeUtf8(), store.tagBlobSha256)
    }

    @Test
    fun contactsAreFoundByEmailAndEntrySharesAreKept() {
        // executeAsOne runs each insert and fails unless it yields exactly one row.
        database.contactQueries.insertContact(5, "bob@example.com", byteArrayOf(1), null, now, now, true, false).executeAsOne()
        database.contactQueries.insertContact(6, "carol@example.org", byteArrayOf(2), null, now, now, true, false).executeAsOne()
        database.entryShareQueries.insertEntryShare(7, Direction.Outgoing, 5, now, now,
            Options.empty<SharePermission>() + SharePermission.CanRead).executeAsOne()

        // Only bob's address contains the word, so carol's contact 6 is left out.
        assertEquals(listOf(5L),
            database.contactQueries.searchContacts("bob", 0, emptyList(), 10).executeAsList().map { it.contactId })
        val shares = database.entryShareQueries.getEntryShares(0, emptyList(), 0, emptyList(), 0, Direction.Outgoing, 10)
            .executeAsList()
        assertEquals(listOf(5L), shares.map { it.userId })
        // The permissions column goes through SharePermission's column adapter and comes back with
        // CanRead still set.
        assertTrue(SharePermission.CanRead in shares.single().permissions)
    }
}
