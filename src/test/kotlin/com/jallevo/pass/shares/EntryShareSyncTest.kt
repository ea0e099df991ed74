package com.jallevo.pass.shares

import android.app.Application
import com.jallevo.CredentialsEntryData
import com.jallevo.EntrySerializationFormat
import com.jallevo.EntryTagsSerializationFormat
import com.jallevo.KeyExchangeSerializationFormat
import com.jallevo.Options
import com.jallevo.pass.Contact
import com.jallevo.pass.DatabaseEntryStore
import com.jallevo.pass.DatabaseEntryTagStore
import com.jallevo.pass.DefaultChannelDescriptor
import com.jallevo.pass.DefaultContactsManager
import com.jallevo.pass.DefaultEntryManager
import com.jallevo.pass.DefaultSharesManager
import com.jallevo.pass.DomainSuffixResolver
import com.jallevo.pass.EntryChange
import com.jallevo.pass.EntryPermission
import com.jallevo.pass.EntryShare
import com.jallevo.pass.EntryShareRequest
import com.jallevo.pass.EntrySyncHandler
import com.jallevo.pass.EntryTagChange
import com.jallevo.pass.IncomingInvite
import com.jallevo.pass.OutgoingInvite
import com.jallevo.pass.SharePermission
import com.jallevo.pass.SqlDriver
import com.jallevo.pass.StandInAccounts
import com.jallevo.pass.SubscriptionChannel
import com.jallevo.pass.accounts.AccountKeys
import com.jallevo.pass.accounts.AccountManager
import com.jallevo.pass.accounts.PasswordsAccountEntry
import com.jallevo.pass.accounts.invoke
import com.jallevo.pass.api.ContactsApi
import com.jallevo.pass.api.EntriesApi
import com.jallevo.pass.api.EntryShareRequestTypeAdapter
import com.jallevo.pass.api.EntryShareTypeAdapter
import com.jallevo.pass.api.SharesApi
import com.jallevo.pass.api.TypeAdapter
import com.jallevo.pass.api.typeAdapter
import com.jallevo.pass.getInstance
import com.jallevo.pass.database.user.UserDatabase
import com.jallevo.pass.entryMetadataAdapter
import com.jallevo.pass.userDatabase
import com.jallevo.stubs.server.StandInServer
import com.jallevo.utils.Disposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.runBlocking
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

/**
 * An entry made by one account's entry manager, shared through a secure-code keys exchange, reaches
 * the other account decrypted through its entries sync; a permission change and the end of the share
 * reach it the same way. Each account runs the program's managers and sync handler over its own
 * per-user database, against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EntryShareSyncTest {

    /**
     * Robolectric's application, on which every Device opens its encrypted SqlDriver.
     */
    private val context: Application = RuntimeEnvironment.getApplication()
    /**
     * Started at construction, so StandInAccounts and every composer built from it talk to this
     * server; tearDown closes it.
     */
    private val server = StandInServer().start()
    /**
     * The added adapters let the composed ContactsApi decode the contacts, incoming invites and
     * outgoing invites that listContacts returns.
     */
    private val accounts = StandInAccounts(server) {
        addTypeAdapter(Contact::class.java, Contact.TypeAdapter)
        addTypeAdapter(IncomingInvite::class.java, IncomingInvite.typeAdapter)
        addTypeAdapter(OutgoingInvite::class.java, OutgoingInvite.typeAdapter)
    }
    /**
     * One crypto instance for both devices: Device derives the inverse private key with it and the
     * entry, sync and shares managers all receive it.
     */
    private val crypto = accounts.crypto
    private val format = EntrySerializationFormat.getDefault()
    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Each driver a Device opens is appended here so tearDown can close every database.
     */
    private val drivers = mutableListOf<app.cash.sqldelight.db.SqlDriver>()

    @After
    fun tearDown() {
        // Drivers are closed before the server, one per Device created in the test.
        drivers.forEach { it.close() }
        server.close()
    }

    /** A signed-in device of [account] (user id [userId]), with the session's managers over its own database. */
    private inner class Device(account: StandInAccounts.Account, userId: Long) {
        /**
         * The account's key pair plus the inverse of its private key, computed once per device and
         * handed out by the proxy below.
         */
        private val keys = AccountKeys(account.privateKey, account.publicKey, crypto.inversePrivateKey(account.privateKey))
        /**
         * A dynamic proxy stands in for AccountManager: getAccountKeys returns the keys above and
         * any other method throws UnsupportedOperationException, so the managers here may only ask
         * it for keys.
         */
        private val accountManager = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AccountManager::class.java)) { _, method, _ ->
            if (method.name == "getAccountKeys") keys else throw UnsupportedOperationException(method.name)
        } as AccountManager
        /**
         * The session entry that binds the entry, sync and shares managers to this user id and
         * email.
         */
        private val entry = PasswordsAccountEntry(userId, account.email)
        /**
         * The database name is built from the user id, so Ann's and Bob's devices never share a
         * database; the driver is recorded for tearDown.
         */
        private val database = userDatabase(SqlDriver(context, "$userId-Data", UserDatabase.Schema) { "key".toByteArray() }.also { drivers += it })
        /**
         * Written by the entry manager and the sync handler and read by the shares manager; the
         * assertions read it too.
         */
        val store = DatabaseEntryStore(database, entryMetadataAdapter, format, DomainSuffixResolver.getInstance(context))
        private val composer = accounts.composer(account.token)
        val contacts = DefaultContactsManager(composer.compose(ContactsApi::class.java), scope)
        /**
         * The entry-tags channel is passed as SubscriptionChannel.Invalid wrapping an
         * IllegalStateException; no tag change is exercised here.
         */
        val entries = DefaultEntryManager(composer.compose(EntriesApi::class.java), store, DatabaseEntryTagStore(database),
            format, EntryTagsSerializationFormat.getDefault(), crypto, accountManager, entry,
            SubscriptionChannel.Invalid(DefaultChannelDescriptor("entrytags", "entrytagsdiffid", EntryTagChange::class.java), IllegalStateException()),
            scope)
        /**
         * Reads and writes the same store and contacts as the other managers; crypto is supplied
         * through a lambda.
         */
        private val sync = EntrySyncHandler(composer.compose(EntriesApi::class.java), store, contacts, DatabaseContactsStore(database),
            format, { crypto }, accountManager, entry)
        // As sharesApiModule composes it: the share adapters know the session's user id.
        val shares = DefaultSharesManager(
            composer.newBuilder().transformer(composer.transformer().newBuilder()
                .addTypeAdapter(EntryShare::class.java, EntryShareTypeAdapter(userId))
                .addTypeAdapter(EntryShareRequest::class.java, EntryShareRequestTypeAdapter(userId))
                .build()).create().compose(SharesApi::class.java),
            Disposable.create(), DatabaseEntrySharesStore(database), store, entry, accountManager, contacts,
            KeyExchangeSerializationFormat.Default, crypto)

        /**
         * Runs one pass of the sync handler by invoking it on a FlowCollector that appends each
         * emitted EntryChange, then returns the list; an empty list means the pass changed
         * nothing.
         */
        suspend fun sync(): List<EntryChange> = mutableListOf<EntryChange>().also { changes ->
            with(sync) { FlowCollector<EntryChange> { changes += it }.invoke(Unit) }
        }
    }

    @Test
    fun sharedEntryArrivesDecryptedThenItsPermissionChangeAndItsStop() = runBlocking {
        // Both accounts are signed up before either device exists, because a Device needs its user
        // id.
        val annAccount = accounts.signUp("ann@example.com")
        val bobAccount = accounts.signUp("bob@example.com")
        val annContacts = accounts.composer(annAccount.token).compose(ContactsApi::class.java)
        val bobContacts = accounts.composer(bobAccount.token).compose(ContactsApi::class.java)
        // Ann invites by email and Bob accepts the single invite he lists. Afterwards each side's
        // contact list holds exactly one contact, the other account.
        DefaultContactsManager(annContacts, scope).inviteContact(bobAccount.email)
        DefaultContactsManager(bobContacts, scope).acceptInviteRequest(bobContacts.listContacts().execute().invites!!.single().inviteId)
        // Each id is read from the other side's contact list: Bob's id comes from Ann's contacts
        // and Ann's id from Bob's.
        val bobId = annContacts.listContacts().execute().contacts!!.single().userId
        val annId = bobContacts.listContacts().execute().contacts!!.single().userId
        // Built only now, since the user id names each database and configures the share adapters.
        val ann = Device(annAccount, annId)
        val bob = Device(bobAccount, bobId)

        // Ann's entry, in her vault and (after her sync) in her store with its own key.
        val data = CredentialsEntryData(title = "Router", username = "admin", password = "s3cret", urls = listOf("192.168.1.1"))
        // The returned id is used for the share, the permission update, the stop and every
        // assertion below.
        val entryId = ann.entries.createEntry(data).id
        ann.sync()

        // The secure-code exchange carries the entry; Bob's sync brings it decrypted, read-only.
        ann.shares.startKeysExchange(bobId, Options(SharePermission.CanRead), "1234", listOf(entryId))
        // Bob finishes with Ann's user id and the same code Ann started the exchange with.
        bob.shares.finishKeysExchange(annId, "1234")
        // Each sync must yield exactly one change for this entry, and of this kind; the cast
        // throws ClassCastException if another kind arrives.
        assertEquals(listOf(entryId), bob.sync().map { (it as EntryChange.Create).entry.id })
        assertEquals(data, bob.store.getEntryData(entryId))
        // Sharing with CanRead alone gives Bob permissions without CanModify.
        assertFalse(EntryPermission.CanModify in bob.store.getMetadata(entryId).permissions)

        // Ann lets Bob modify it: his sync updates the permissions.
        ann.shares.updateShare(entryId, bobId, Options(SharePermission.CanRead, SharePermission.CanEdit))
        // Adding CanEdit reaches Bob as an Update of the same entry, not a second Create, and it
        // grants CanModify.
        assertEquals(listOf(entryId), bob.sync().map { (it as EntryChange.Update).entry.id })
        assertTrue(EntryPermission.CanModify in bob.store.getMetadata(entryId).permissions)

        // Ann stops the share: his sync removes it.
        ann.shares.stopShare(entryId, bobId)
        // After the stop the sync yields a Remove, and the entry is gone from Bob's store.
        assertEquals(listOf(entryId), bob.sync().map { (it as EntryChange.Remove).entry.id })
        assertFalse(bob.store.contains(entryId))
    }
}
