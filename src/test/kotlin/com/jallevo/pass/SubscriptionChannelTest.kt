package com.jallevo.pass

import android.app.Application
import com.jallevo.account.ResourceContainer
import com.jallevo.networking.ConnectionType
import com.jallevo.networking.NetworkState
import com.jallevo.pass.accounts.DatabaseAccountDataStore
import com.jallevo.pass.accounts.DatabaseDiffEventIdStore
import com.jallevo.pass.accounts.PasswordsAccountEntry
import com.jallevo.pass.api.EntriesApi
import com.jallevo.pass.database.accounts.AccountsDatabase
import com.jallevo.stubs.server.StandInServer
import kotlin.random.Random
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okio.ByteString.Companion.toByteString
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * A subscription channel, activated through DefaultSubscriptionManager, is synced when the server's
 * `subscribe` long poll reports a new diff id after an entry is added on another device.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SubscriptionChannelTest {

    private val server = StandInServer().start()
    /**
     * The subscribe request and response adapters join the entry adapters, so that composer(token)
     * can encode and decode SubscribeApi bodies.
     */
    private val accounts = StandInAccounts(server) {
        addTypeAdapter(SubscribeRequest::class.java, SubscribeRequest.TypeAdapter)
        addTypeAdapter(SubscribeResponse::class.java, SubscribeResponse.TypeAdapter)
    }
    private val crypto = accounts.crypto

    @After
    fun tearDown() = server.close()

    @Test
    fun channelSyncsWhenAnEntryIsAdded() = runBlocking {
        val mail = "sub@example.com"
        val signedUp = accounts.signUp(mail)
        val publicKey = signedUp.publicKey.data
        val token = signedUp.token
        // The same object is stored in the database and registered with the manager.
        val account = object : PasswordsAccountEntry {
            override val email = mail
            override val id = 1L
            override val locationId = PasswordsAccountEntry.DefaultLocationId
        }

        val database = AccountsDatabase(SqlDriver(RuntimeEnvironment.getApplication(), "Accounts_v2", AccountsDatabase.Schema) { "key".toByteArray() })
        DatabaseAccountDataStore(database).add(account)
        val manager = DefaultSubscriptionManager(
            ChannelEventIdStoreAdapter(DatabaseDiffEventIdStore(database)),
            MutableStateFlow(NetworkState(ConnectionType.WIFI, false)),
            ResourceContainer { SubscribeApiChannelUpdateSource(it, accounts.composer(token).compose(SubscribeApi::class.java)) },
        )
        val syncs = mutableListOf<Any>()
        // The handler only records the data it is given and emits no EntryChange, so the test
        // checks just how many syncs ran.
        val channel = manager.registerHandler(account, EntriesChannel, object : SubscriptionChannelSyncHandler<EntryChange> {
            override suspend fun FlowCollector<EntryChange>.invoke(data: Any) {
                syncs += data
            }
        })
        // collect keeps the activation running until it is cancelled; on Dispatchers.Default it
        // leaves runBlocking's thread free for the waits.
        val activation = launch(Dispatchers.Default) { channel.activate().collect() }
        // The first sync brings the channel to the new account's diff id, 1.
        withTimeout(20.seconds) { channel.state.first { it is SubscriptionChannelState.Waiting && it.localId == 1L } }

        // Another device adds an entry: the server's entry diff id moves to 2 and the channel syncs to it.
        val content = EncryptedData(Random.nextBytes(40).toByteString(), Random.nextBytes(32).toByteString(), Random.nextBytes(16).toByteString())
        // The server's clock provides the timestamp that is both signed and sent.
        val timestamp = ServerClock.get().currentTime()
        val signature = crypto.buildSignature(signedUp.privateKey, "entry/add", timestamp, content.iv.base64Url(), content.data.base64Url(), content.hmac.base64Url())
        // A result code of 0 means the server took the entry.
        assertEquals(0L, accounts.composer(token).compose(EntriesApi::class.java).addEntry(publicKey, signature, timestamp, signature, content).execute().resultCode())
        withTimeout(20.seconds) { channel.state.first { it is SubscriptionChannelState.Waiting && it.localId == 2L } }
        // Two syncs, one for each diff id reached, and each received Unit as its data.
        assertEquals(listOf<Any>(Unit, Unit), syncs)
        // The channel stored the diff id it reached under "entry" for this account.
        assertEquals(2L, DatabaseDiffEventIdStore(database).getLocalEventId(account, "entry"))
        // The activation is cancelled before the manager is cleared.
        activation.cancel()
        manager.clear()
        // Ends the block with Unit, so the test method returns void as JUnit requires.
        Unit
    }
}
