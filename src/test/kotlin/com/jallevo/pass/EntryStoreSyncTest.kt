/*
 * Exercises the per-user entry store in two ways. First it is used directly: add, scan, contains,
 * domain lookup, the data set loader and remove. Then it becomes the target of a sync handler that
 * pulls what another device's entry manager wrote to the server. Each test instance builds its own
 * driver, database, store and server from the fields, and close releases the driver and server
 * after every test. In the sync test the order matters: device A writes through the entries API,
 * then the local sync function runs the handler once, and only then are the emitted changes and
 * the store checked.
 */
package com.jallevo.pass

import android.app.Application
import com.jallevo.CredentialsEntryData
import com.jallevo.EntrySerializationFormat
import com.jallevo.EntryTagsSerializationFormat
import com.jallevo.SecureNoteEntryData
import com.jallevo.pass.accounts.AccountKeys
import com.jallevo.pass.accounts.AccountManager
import com.jallevo.pass.accounts.PasswordsAccountEntry
import com.jallevo.pass.accounts.invoke
import com.jallevo.pass.api.ContactsApi
import com.jallevo.pass.api.EntriesApi
import com.jallevo.pass.database.user.UserDatabase
import com.jallevo.pass.shares.DatabaseContactsStore
import com.jallevo.stubs.server.StandInServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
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
import java.lang.reflect.Proxy
import kotlin.time.Instant

/** The per-user entry store, and the entries channel's sync handler filling it from the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EntryStoreSyncTest {

    private val context: Application = RuntimeEnvironment.getApplication()
    /**
     * Opens the user schema under the name "1-7-Data"; the trailing lambda is the byte supplier
     * the driver is given, here the bytes of "key".
     */
    private val driver = SqlDriver(context, "1-7-Data", UserDatabase.Schema) { "key".toByteArray() }
    private val database = userDatabase(driver)
    private val format = EntrySerializationFormat.getDefault()
    /**
     * The store is built with a domain suffix resolver, which is what getWebDomains needs to
     * reduce a URL to the domain asserted below.
     */
    private val store = DatabaseEntryStore(
        database, entryMetadataAdapter,
        format, DomainSuffixResolver.getInstance(context)
    )
    /**
     * A fresh server is started per test instance, so the two tests do not share server state.
     */
    private val server = StandInServer().start()

    /**
     * Runs after each test and releases the driver and the server the fields opened.
     */
    @After
    fun close() {
        driver.close()
        server.close()
    }

    @Test
    fun savedEntryIsListedAndFoundBySearchAndRemoved() = runBlocking {
        // A fixed instant keeps the metadata reproducible, so the equality checks against scanned
        // values compare exact timestamps.
        val now = Instant.fromEpochSeconds(1_700_000_000)
        val metadata = EntryMetadata(5, now, now, false, true, OptionsContainer(EntryPermission.entries), 42,
            "sha".encodeUtf8(), PublicKey(ByteArray(33) { 2 }), "sig".encodeUtf8())
        val data = CredentialsEntryData(title = "Bank", username = "ann", password = "secret",
            urls = listOf("https://login.example.co.uk/start"))

        // add reports whether the entry was written; the second add of the same metadata on the
        // next line reports false.
        assertTrue(store.add(metadata, data, "private".encodeUtf8()))
        // an entry already stored is not added again
        assertFalse(store.add(metadata, data, "private".encodeUtf8()))
        // scanEntryRecords is a Flow: toList collects it whole, and the only record must read back
        // equal to the metadata and data that were added.
        assertEquals(listOf(EntryRecord(metadata, data)), store.scanEntryRecords().toList())
        // The URL's host login.example.co.uk comes back as example.co.uk: the subdomain is dropped
        // while the two-part suffix co.uk stays whole.
        assertEquals(setOf("example.co.uk"), store.getWebDomains(5))
        // contains is asked with id 5 and the same instant, flag and permissions the metadata was
        // built with.
        assertTrue(store.contains(5, now, false, OptionsContainer(EntryPermission.entries)))
        val scanned = mutableListOf<EntryMetadata>()
        // copy() keeps a separate value per callback instead of the object the callback is handed.
        store.scanMetadata { scanned += it.copy() }
        assertEquals(listOf(metadata), scanned)

        // the data set loader (list and search screens, autofill) finds it by a word or its site
        val note = SecureNoteEntryData(title = "Wifi at home", value = "hunter2")
        // A second entry, id 6, is a secure note with otherwise the same metadata, so the loader
        // has two entries of different kinds to tell apart.
        assertTrue(store.add(EntryMetadata(6, now, now, false, true, OptionsContainer(EntryPermission.entries), 42,
            "sha".encodeUtf8(), PublicKey(ByteArray(33) { 2 }), "sig".encodeUtf8()), note, "private".encodeUtf8()))
        // The loader reads through the driver directly, with the same serialization format the
        // store wrote with.
        val loader = EntryRecordDataSetLoader(driver, format)
        // Under the default sort options the expected order is "Bank" then "Wifi at home".
        assertEquals(listOf("Bank", "Wifi at home"), loader.load(EntryDataSetRule {
            sortOptions = EntryDataSetRule.DefaultSortOptions
        }).entries().map { it.data.title })
        // The keyword "ban" finds only id 5, so a lowercase word start matches the title "Bank".
        assertEquals(listOf(5L), loader.load(EntryDataSetRule { filters.add(WithKeywords(setOf("ban"))) }).entries().map { it.id })
        // Only id 5 has a URL, so a domain filter on example.co.uk leaves the note out.
        assertEquals(listOf(5L), loader.load(EntryDataSetRule { filters.add(HavingWebDomain(setOf("example.co.uk"))) }).entries().map { it.id })
        // "home" is the last word of the note's title, so words past the first count too; the
        // whole note data comes back equal.
        assertEquals(listOf(note), loader.load(EntryDataSetRule { filters.add(WithKeywords(setOf("home"))) }).entries().map { it.data })

        // remove returns true for a stored id; afterwards only id 6 is scanned, and id 5's domain
        // set is empty, so its domains went with it.
        assertTrue(store.remove(5))
        assertEquals(listOf(6L), store.scanEntryRecords().toList().map { it.id })
        assertEquals(emptySet<String>(), store.getWebDomains(5))
    }

    @Test
    fun entryAddedOnOneDeviceReachesAnotherThroughTheSyncHandler() = runBlocking {
        val accounts = StandInAccounts(server)
        val crypto = accounts.crypto
        val signedUp = accounts.signUp("ann@example.com")
        val email = signedUp.email
        val accountKey = signedUp.privateKey
        val publicKey = signedUp.publicKey
        val token = signedUp.token
        // The account keys pair the signed-up key pair with the inverse of the private key, as the
        // handler and manager expect from getAccountKeys.
        val keys = AccountKeys(accountKey, publicKey, crypto.inversePrivateKey(accountKey))
        // A dynamic proxy answers only getAccountKeys and throws for every other method, so any
        // other AccountManager call fails the test with that method's name.
        val accountManager = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AccountManager::class.java)) { _, method, _ ->
            if (method.name == "getAccountKeys") keys else throw UnsupportedOperationException(method.name)
        } as AccountManager
        // The account entry carries id 7 and the signed-up e-mail.
        val account = PasswordsAccountEntry(7, email)
        val scope = CoroutineScope(Dispatchers.IO)

        // device A adds and later deletes an entry through the entry manager
        val deviceA = DefaultEntryManager(accounts.composer(token).compose(EntriesApi::class.java), store, DatabaseEntryTagStore(database),
            format, EntryTagsSerializationFormat.getDefault(), crypto, accountManager, account,
            SubscriptionChannel.Invalid(DefaultChannelDescriptor("entrytags", "entrytagsdiffid", EntryTagChange::class.java), IllegalStateException()),
            scope)
        // device B's sync handler brings the server's state into its store
        val handler = EntrySyncHandler(accounts.composer(token).compose(EntriesApi::class.java), store,
            DefaultContactsManager(accounts.composer(token).compose(ContactsApi::class.java), scope),
            DatabaseContactsStore(database), format, { crypto }, accountManager, account)
        // Runs the handler once, with a collector that appends every EntryChange it emits, and
        // returns them in emission order.
        suspend fun sync(): List<EntryChange> = mutableListOf<EntryChange>().also { changes ->
            with(handler) { FlowCollector<EntryChange> { changes += it }.invoke(Unit) }
        }

        // The URL has no scheme.
        val data = CredentialsEntryData(title = "Mail", username = "ann", password = "secret", urls = listOf("mail.example.com"))
        // createEntry returns the created entry's metadata, whose fields the expected Create
        // record is built from.
        val created = deviceA.createEntry(data)
        // The first sync after the create must emit exactly one Create, carrying the same id,
        // timestamps, flags, permissions, owner and data.
        val changes = sync()
        assertEquals(listOf(EntryChange.Create(EntryRecord(created.id, created.created, created.modified, created.isShared,
            created.isMine, created.permissions, created.ownerId, data))), changes)
        // The store holds data equal to what device A saved.
        assertEquals(data, store.getEntryData(created.id))
        // The stored entry matches on both its id and the data hash the create returned.
        assertTrue(store.contains(created.id, created.dataSHA256))
        // nothing changed: nothing to do
        assertEquals(emptyList<EntryChange>(), sync())

        // After the delete, the next sync must emit only Remove changes, and exactly one, for that
        // id; the cast fails on any other kind.
        deviceA.deleteEntry(created.id)
        assertEquals(listOf(created.id), sync().map { (it as EntryChange.Remove).entry.id })
        // The removed entry is gone from the store.
        assertFalse(store.contains(created.id))
    }
}
