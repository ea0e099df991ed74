package com.jallevo.pass

import android.app.Application
import com.jallevo.Base64ByteStringTypeAdapter
import com.jallevo.GlobalParametersInterceptor
import com.jallevo.networking.endpoint.StaticEndpointProvider
import com.jallevo.networking.api.ApiException
import com.jallevo.networking.api.ApiComposer
import com.jallevo.networking.api.Call
import com.jallevo.networking.api.Method
import com.jallevo.networking.api.Parameter
import com.jallevo.networking.client.Endpoint
import com.jallevo.networking.client.PCloudAPIClient
import com.jallevo.networking.client.RequestInterceptor
import com.jallevo.networking.serialization.Transformer
import com.jallevo.pass.accounts.api.AccessTokenResponse
import com.jallevo.KeyExchangeData
import com.jallevo.KeyExchangeSerializationFormat
import com.jallevo.pass.Encoder.Companion.final
import com.jallevo.pass.api.ContactsApi
import com.jallevo.pass.api.EntryShareRequestTypeAdapter
import com.jallevo.pass.api.EntryShareTypeAdapter
import com.jallevo.pass.api.SharesApi
import com.jallevo.pass.api.TypeAdapter
import com.jallevo.Options
import com.jallevo.pass.accounts.AccountKeys
import com.jallevo.pass.accounts.AccountManager
import com.jallevo.pass.accounts.PasswordsAccountEntry
import com.jallevo.pass.shares.EntrySharesStore
import com.jallevo.utils.Disposable
import java.lang.reflect.Proxy
import com.jallevo.pass.api.typeAdapter
import com.jallevo.stubs.server.StandInServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okio.ByteString
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Contacts and share requests between two accounts of the stand-in server, through the program's managers and APIs. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SharingTest {

    /** The sign-up methods of PasswordsAccountsApi (not built yet), to make the two accounts. */
    interface SignUpApi {
        /**
         * The server answers by mailing a registration code to the address, which signUp then
         * reads from server.mails.
         */
        @Method("user/prepareregister")
        fun sendRegistrationCode(@Parameter("email") email: String, @Parameter("termsaccepted") termsAccepted: String): Call<com.jallevo.networking.api.ApiResponse>

        /**
         * The signature passed here is built in signUp over the method name, the timestamp, the
         * email and the Base64Url forms of both keys, in that order.
         */
        @Method("user/register")
        fun register(
            @Parameter("email") email: String,
            @Parameter("code") code: String,
            @Parameter("publickey") publicKey: ByteString,
            @Parameter("privatekey") privateKey: ByteString,
            @Parameter("termsaccepted") termsAccepted: String,
            @Parameter("timestamp") timestamp: Long,
            @Parameter("signature") signature: ByteString,
        ): Call<AccessTokenResponse>

        /** entry/add, for an entry of the sharer's vault (ids count from 1 on a new server). */
        @Method("entry/add")
        fun addEntry(
            @Parameter("personalkey") personalKey: ByteString,
            @Parameter("personalkeysign") personalKeySignature: ByteString,
            @Parameter("timestamp") timestamp: Long,
            @Parameter("signature") signature: ByteString,
            @com.jallevo.networking.api.RequestBody data: EncryptedData,
        ): Call<com.jallevo.networking.api.ApiResponse>
    }

    /**
     * JUnit creates a new instance for each test method, so every test gets its own freshly
     * started server and its own maps below.
     */
    private val server = StandInServer().start()
    private val crypto = PasswordsCrypto.invoke()
    /**
     * Holds adapters for the body types the composed APIs read and write; sharesApi extends it
     * with the two share adapters, which need a user id.
     */
    private val transformer = Transformer.create()
        .addTypeAdapter(ByteString::class.java, Base64ByteStringTypeAdapter)
        .addTypeAdapter(Contact::class.java, Contact.TypeAdapter)
        .addTypeAdapter(IncomingInvite::class.java, IncomingInvite.typeAdapter)
        .addTypeAdapter(OutgoingInvite::class.java, OutgoingInvite.typeAdapter)
        .addTypeAdapter(EncryptedData::class.java, EncryptedData.TypeAdapter)
        .build()

    /**
     * Closes this test's server after each test.
     */
    @After
    fun tearDown() = server.close()

    /**
     * With no token, the client has only GlobalParametersInterceptor, which is what the sign-up
     * calls use; with a token, an extra interceptor writes an "auth" parameter into every request.
     */
    private fun composer(token: String? = null) = ApiComposer.create().apiClient(
        PCloudAPIClient.newClient()
            .endpointProvider(StaticEndpointProvider(Endpoint(server.host, server.port)))
            .addInterceptor(GlobalParametersInterceptor)
            .apply { if (token != null) addInterceptor(RequestInterceptor { _, writer -> writer.writeName("auth").writeValue(token) }) }
            .create()
    ).transformer(transformer).create()

    /**
     * Both maps are filled only by signUp. A lookup for an API that signUp did not return gives
     * null, or throws when getValue is used.
     */
    private val tokens = HashMap<ContactsApi, String>()
    private val keys = HashMap<ContactsApi, PrivateKey>()

    /** Signs [email] up; the account's ContactsApi, signed in. */
    private fun signUp(email: String): ContactsApi {
        // No auth yet: registration is what yields the token.
        val api = composer().compose(SignUpApi::class.java)
        api.sendRegistrationCode(email, "yes").execute()
        // Takes the first six-digit run in the latest mail to [email]; the !! fails the test if no
        // such code was mailed.
        val code = Regex("\\d{6}").find(server.mails.last { it.first == email }.second)!!.value
        val privateKey = crypto.generatePrivateKey()
        val publicKey = crypto.generatePublicKey(privateKey).data
        val encrypted = crypto.encryptPrivateKey(privateKey, "master password")
        // Seconds since the epoch; the same value goes into the signature and the request, so they
        // must match.
        val timestamp = System.currentTimeMillis() / 1000
        val signature = crypto.buildSignature(privateKey, "user/register", timestamp, email, publicKey.base64Url(), encrypted.base64Url())
        // The access token from the response is required; a null token fails here.
        val token = api.register(email, code, publicKey, encrypted, "yes", timestamp, signature).execute().accessToken!!
        // The signed-in API is the key under which the token and private key are stored.
        return composer(token).compose(ContactsApi::class.java).also { tokens[it] = token; keys[it] = privateKey }
    }

    /** The account's SharesApi, with the share adapters of sharesApiModule for [userId]. */
    private fun sharesApi(account: ContactsApi, userId: Long): SharesApi {
        // For an account that was never signed up this lookup yields null, and the composer sends
        // no auth.
        val composer = composer(tokens[account])
        // newBuilder keeps the client and the base adapters and adds only the share adapters built
        // with [userId]; callers pass the account's own id, for example annId for Ann.
        return composer.newBuilder().transformer(
            composer.transformer().newBuilder()
                .addTypeAdapter(EntryShare::class.java, EntryShareTypeAdapter(userId))
                .addTypeAdapter(EntryShareRequest::class.java, EntryShareRequestTypeAdapter(userId))
                .build()
        ).create().compose(SharesApi::class.java)
    }

    /**
     * Shared by every DefaultContactsManager built in these tests.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    @Test
    fun inviteAcceptDeclineResendCancelAndRemove() = runBlocking {
        val annApi = signUp("ann@example.com")
        val bobApi = signUp("bob@example.com")
        val ann: ContactsManager = DefaultContactsManager(annApi, scope)
        val bob: ContactsManager = DefaultContactsManager(bobApi, scope)

        // Invite, then resend: Bob gets the mail twice and sees Ann's invite; Ann sees her request.
        ann.inviteContact("bob@example.com")
        // After one invite, Ann's list holds exactly this one outgoing request.
        val request = annApi.listContacts().execute().requests!!.single()
        assertEquals("bob@example.com", request.email)
        assertEquals(Direction.Outgoing, request.direction)
        ann.resendInviteRequest(request.inviteId)
        // The count is 2 because the invite and the resend each mail Bob a text containing
        // "invites you".
        assertEquals(2, server.mails.count { it.first == "bob@example.com" && "invites you" in it.second })
        val invite = bobApi.listContacts().execute().invites!!.single()
        assertEquals(Direction.Incoming, invite.direction)

        // Bob declines: the invite is gone on both sides.
        bob.declineInviteRequest(invite.inviteId)
        // Ann's side is the one checked: her request disappears once Bob declines.
        assertTrue(annApi.listContacts().execute().requests.isNullOrEmpty())

        // Ann invites again and cancels; a cancelled invite cannot be accepted.
        ann.inviteContact("bob@example.com")
        val second = annApi.listContacts().execute().requests!!.single()
        ann.cancelInviteRequest(second.inviteId)
        // runCatching turns the expected failure into a value, so the test can assert its type.
        val refused = runCatching { bob.acceptInviteRequest(second.inviteId) }.exceptionOrNull()
        assertTrue(refused is ApiException)

        // The third invite is accepted: each is the other's contact, with the other's key.
        ann.inviteContact("bob@example.com")
        // This third invite is the only one listed for Bob, since the first was declined and the
        // second cancelled.
        bob.acceptInviteRequest(bobApi.listContacts().execute().invites!!.single().inviteId)
        // Bob's user id is known only from Ann's contact list, because sign-up returns just a
        // token.
        val bobId = annApi.listContacts().execute().contacts!!.single().userId
        assertEquals("bob@example.com", ann.loadContact(bobId).email)
        assertEquals("ann@example.com", bobApi.listContacts().execute().contacts!!.single().email)

        // Ann removes Bob: neither is the other's contact any more.
        ann.deleteContact(bobId)
        assertTrue(bobApi.listContacts().execute().contacts.isNullOrEmpty())
        // Once the contact is deleted, loadContact throws instead of returning the old contact.
        assertTrue(runCatching { ann.loadContact(bobId) }.exceptionOrNull() is NoSuchContactException)
    }

    @Test
    fun secureCodeShareRequestIsSeenByBothSidesAndDeclinedOrCancelled() = runBlocking {
        val annApi = signUp("ann@example.com")
        val bobApi = signUp("bob@example.com")
        DefaultContactsManager(annApi, scope).inviteContact("bob@example.com")
        // Accepting makes the two accounts contacts, which the share requests below need.
        DefaultContactsManager(bobApi, scope).acceptInviteRequest(bobApi.listContacts().execute().invites!!.single().inviteId)
        // Each side's id is read from the other side's contact list.
        val bobId = annApi.listContacts().execute().contacts!!.single().userId
        val annId = bobApi.listContacts().execute().contacts!!.single().userId
        val annShares = sharesApi(annApi, annId)
        val bobShares = sharesApi(bobApi, bobId)

        // Ann seals her public key under the secure code, as a keys exchange does.
        val annKey = keys.getValue(annApi)
        // The same format is used both to serialize the data and to read it back after decryption.
        val format = KeyExchangeSerializationFormat.Default
        // The data holds Ann's signature over her public key, her public key, Bob's public key and
        // an empty list; it is serialized to text and then to bytes.
        val sealed = format.keyExchangeDataSerializer.serialize(KeyExchangeData(
            crypto.sign(annKey, crypto.generatePublicKey(annKey).data), crypto.generatePublicKey(annKey).data,
            crypto.generatePublicKey(keys.getValue(bobApi)).data, emptyList())).encodeToByteArray()
        // final encrypts the array in place, so afterwards sealed holds the ciphertext that
        // EncryptedData wraps.
        val encoder = crypto.newEncoder().apply { init("1234") }
        encoder.final(sealed)
        // The hmac and iv come from the encoder's output parameters, which are filled once final
        // has run.
        val data = EncryptedData(okio.ByteString.of(*sealed), encoder.outputParameters.hmac, encoder.outputParameters.iv)
        // A local function, so that an identical request can be sent a second time after Bob
        // declines.
        fun start() {
            val timestamp = System.currentTimeMillis() / 1000
            // The signed values follow the call's arguments: Bob's id as text, an empty string for
            // the empty entry list, "1" for the permission 1L, then iv, data and hmac.
            val signature = crypto.buildSignature(annKey, SharesApi.ApiMethods.StartKeyExchange, timestamp, bobId.toString(), "",
                "1", data.iv.base64Url(), data.data.base64Url(), data.hmac.base64Url())
            // A result code of 0 is the server's success; the test asserts it in the same way for
            // every call.
            assertEquals(0L, annShares.startKeysExchange(bobId, emptyList(), 1L, timestamp, signature, data).execute().resultCode())
        }

        // Each side sees the request from its own side: the other user and the direction.
        start()
        val outgoing = annShares.listShares().execute().shareRequests!!.single()
        // Comparing pairs checks the direction and the other user's id in a single assertion.
        assertEquals(Direction.Outgoing to bobId, outgoing.direction to outgoing.userId)
        val incoming = bobShares.listShares().execute().shareRequests!!.single()
        assertEquals(Direction.Incoming to annId, incoming.direction to incoming.userId)
        // The secure code opens what Ann sealed.
        val opened = incoming.encryptedData!!.data.toByteArray()
        // Decryption uses a new encoder with the same code and the request's iv and hmac; final
        // turns opened back into the serialized text in place.
        crypto.newEncoder().apply { init("1234", Encoder.OutputParameters(incoming.encryptedData!!.iv, incoming.encryptedData!!.hmac)) }.final(opened)
        // Getting Ann's public key back shows that the code "1234" opened what she sealed.
        assertEquals(crypto.generatePublicKey(annKey).data, format.keyExchangeDataSerializer.deserialize(opened.decodeToString()).senderPublicKey)

        // Bob declines; a second request is cancelled by Ann.
        assertEquals(0L, bobShares.declineKeysExchange(annId).execute().resultCode())
        // Bob's decline also removes the request from Ann's list.
        assertTrue(annShares.listShares().execute().shareRequests.isNullOrEmpty())
        start()
        // Cancelling the second request removes it from Bob's list too.
        assertEquals(0L, annShares.cancelKeysExchange(bobId).execute().resultCode())
        assertTrue(bobShares.listShares().execute().shareRequests.isNullOrEmpty())
    }

    /** Ann's entries: each entry's own private key, as her entry store keeps it. */
    private val entryKeys = LinkedHashMap<Long, PrivateKey>()

    /** Adds an entry to [account]'s vault on the server, encrypted for its own key e (personal key e*P). */
    private fun addEntry(account: ContactsApi): Long {
        // The account's key signs the request and the personal key; the entry's own key goes into
        // entryKeys.
        val accountKey = keys.getValue(account)
        val entryKey = crypto.generatePrivateKey()
        // The personal key is the entry key multiplied by the account's public key.
        val personalKey = crypto.multiplyPublicKey(entryKey, crypto.generatePublicKey(accountKey)).data
        // The content is random bytes of 40, 32 and 16 for data, hmac and iv; nothing in these
        // tests decrypts it.
        val data = EncryptedData(okio.ByteString.of(*kotlin.random.Random.nextBytes(40)), okio.ByteString.of(*kotlin.random.Random.nextBytes(32)),
            okio.ByteString.of(*kotlin.random.Random.nextBytes(16)))
        val timestamp = System.currentTimeMillis() / 1000
        // entry/add's signature covers iv, data and hmac in Base64Url, while crypto.sign signs the
        // personal key separately.
        val signature = crypto.buildSignature(accountKey, "entry/add", timestamp, data.iv.base64Url(), data.data.base64Url(), data.hmac.base64Url())
        composer(tokens[account]).compose(SignUpApi::class.java)
            .addEntry(personalKey, crypto.sign(accountKey, personalKey), timestamp, signature, data).execute()
        // The id is the number of entries this helper has added plus one. That matches the
        // server's numbering only while this helper adds every entry on the fresh server.
        return (entryKeys.size + 1L).also { entryKeys[it] = entryKey }
    }

    /**
     * Stand-ins of the session's AccountManager, entry store and (empty, as no sync runs here) shares
     * store: only what DefaultSharesManager asks of them.
     */
    @Suppress("UNCHECKED_CAST")
    private inline fun <reified T> answering(crossinline answer: (T, String, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { proxy, method, args -> answer(proxy as T, method.name, args ?: emptyArray()) } as T

    /** The program's DefaultSharesManager for the signed-in [account] with user id [userId]. */
    private fun sharesManager(account: ContactsApi, userId: Long): SharesManager {
        // AccountKeys is built from the private key, its public key and its inverse, and is handed
        // out by the AccountManager proxy.
        val privateKey = keys.getValue(account)
        val accountKeys = AccountKeys(privateKey, crypto.generatePublicKey(privateKey), crypto.inversePrivateKey(privateKey))
        // Any store or manager method not listed in the proxies throws
        // UnsupportedOperationException. A DefaultSharesManager call that needs more from them
        // fails loudly.
        return DefaultSharesManager(
            sharesApi = sharesApi(account, userId),
            disposable = Disposable.create(),
            sharesStore = answering<EntrySharesStore> { store, name, args ->
                when (name) {
                    "execute" -> (args[0] as (EntrySharesStore) -> Any?)(store)
                    "scan" -> kotlinx.coroutines.flow.emptyFlow<ShareMetadata>()
                    else -> throw UnsupportedOperationException(name)
                }
            },
            entryStore = answering<EntryStore> { _, name, args -> if (name == "getPrivateKey") entryKeys.getValue(args[0] as Long).data else throw UnsupportedOperationException(name) },
            passwordsAccount = object : PasswordsAccountEntry {
                // Only the id carries a real value; the email is left empty.
                override val email = ""; override val id = userId; override val locationId = PasswordsAccountEntry.DefaultLocationId
            },
            accountManager = answering<AccountManager> { _, name, _ -> if (name == "getAccountKeys") accountKeys else throw UnsupportedOperationException(name) },
            contactsManager = DefaultContactsManager(account, scope),
            keyExchangeSerializationFormat = KeyExchangeSerializationFormat.Default,
            passwordsCrypto = crypto,
        )
    }

    @Test
    fun sharesEntriesWithAContactWhoSeesThemUntilTheShareStops() = runBlocking {
        val annApi = signUp("ann@example.com")
        val bobApi = signUp("bob@example.com")
        DefaultContactsManager(annApi, scope).inviteContact("bob@example.com")
        DefaultContactsManager(bobApi, scope).acceptInviteRequest(bobApi.listContacts().execute().invites!!.single().inviteId)
        val bobId = annApi.listContacts().execute().contacts!!.single().userId
        val annId = bobApi.listContacts().execute().contacts!!.single().userId
        val first = addEntry(annApi)
        val second = addEntry(annApi)
        val ann = sharesManager(annApi, annId)
        val bob = sharesManager(bobApi, bobId)
        // Every share in this test is read-only.
        val read = Options<SharePermission>(SharePermission.CanRead)
        // Lists shares from Bob's side, keeps the incoming ones from Ann, and gives their entry
        // ids as a set.
        fun bobSees() = sharesApi(bobApi, bobId).listShares().execute().shares.orEmpty()
            .filter { it.direction == Direction.Incoming && it.userId == annId }.map { it.entryId }.toSet()

        // Bob's key is not verified yet: a share is refused until a keys exchange.
        assertTrue(runCatching { ann.shareEntry(second, bobId, read) }.exceptionOrNull() is ContactNotVerifiedException)
        // The exchange carries the first entry; a wrong secure code does not open it.
        ann.startKeysExchange(bobId, read, "1234", listOf(first))
        // A wrong secure code makes finishKeysExchange fail, and Bob sees no entry yet.
        assertTrue(runCatching { bob.finishKeysExchange(annId, "4321") }.isFailure)
        bob.finishKeysExchange(annId, "1234")
        // After the exchange Bob sees only the entry it carried.
        assertEquals(setOf(first), bobSees())

        // Now verified contacts: Ann shares the second entry directly, then stops sharing it.
        ann.shareEntry(second, bobId, read)
        // Once both keys are verified, shareEntry succeeds without a new exchange.
        assertEquals(setOf(first, second), bobSees())
        ann.stopShare(second, bobId)
        // Stopping one share leaves the entry from the exchange visible.
        assertEquals(setOf(first), bobSees())
    }
}
