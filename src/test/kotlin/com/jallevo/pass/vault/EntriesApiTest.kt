package com.jallevo.pass.vault

import android.app.Application
import com.jallevo.Base64ByteStringTypeAdapter
import com.jallevo.GlobalParametersInterceptor
import com.jallevo.StaticEndpointProvider
import com.jallevo.networking.api.ApiComposer
import com.jallevo.networking.api.ApiResponse
import com.jallevo.networking.api.Call
import com.jallevo.networking.api.Method
import com.jallevo.networking.api.Parameter
import com.jallevo.networking.client.Endpoint
import com.jallevo.networking.client.PCloudAPIClient
import com.jallevo.networking.client.RequestInterceptor
import com.jallevo.networking.serialization.Transformer
import com.jallevo.pass.EncryptedData
import com.jallevo.pass.EntryMetadata
import com.jallevo.pass.EntryPermission
import com.jallevo.pass.EntryProperties
import com.jallevo.pass.PasswordsCrypto
import com.jallevo.pass.ServerClock
import com.jallevo.pass.api.BackendEntryRecord
import com.jallevo.pass.api.EntriesApi
import com.jallevo.pass.api.EntryModificationStats
import com.jallevo.pass.api.TypeAdapter
import com.jallevo.pass.accounts.api.AccessTokenResponse
import com.jallevo.pass.buildSignature
import com.jallevo.pass.invoke
import com.jallevo.stubs.server.StandInServer
import okio.ByteString
import okio.ByteString.Companion.toByteString
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import kotlin.random.Random

/** EntriesApi (entry/add, entry/list, userblobs/set) as DefaultEntryManager calls it, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EntriesApiTest {

    interface SignUpApi {
        @Method("user/prepareregister")
        fun sendRegistrationCode(@Parameter("email") email: String, @Parameter("termsaccepted") termsAccepted: String): Call<ApiResponse>

        @Method("user/register")
        fun register(
            @Parameter("email") email: String, @Parameter("code") code: String,
            @Parameter("publickey") publicKey: ByteString, @Parameter("privatekey") privateKey: ByteString,
            @Parameter("termsaccepted") termsAccepted: String, @Parameter("timestamp") timestamp: Long,
            @Parameter("signature") signature: ByteString, @Parameter("langugage") language: String,
        ): Call<AccessTokenResponse>
    }

    private val server = StandInServer().start()
    private val crypto = PasswordsCrypto.invoke()
    private val transformer = Transformer.create()
        .addTypeAdapter(ByteString::class.java, Base64ByteStringTypeAdapter)
        .addTypeAdapter(EntryProperties::class.java, EntryProperties.TypeAdapter)
        .addTypeAdapter(EntryMetadata::class.java, EntryMetadata.TypeAdapter)
        .addTypeAdapter(BackendEntryRecord::class.java, BackendEntryRecord.TypeAdapter)
        .addTypeAdapter(EntryModificationStats::class.java, EntryModificationStats.TypeAdapter)
        .addTypeAdapter(EncryptedData::class.java, EncryptedData.TypeAdapter)
        .build()

    @After
    fun tearDown() = server.close()

    private fun composer(auth: String? = null) = ApiComposer.create().transformer(transformer).apiClient(
        PCloudAPIClient.newClient()
            .endpointProvider(StaticEndpointProvider(Endpoint(server.host, server.port)))
            .addInterceptor(GlobalParametersInterceptor)
            .apply { if (auth != null) addInterceptor(RequestInterceptor { _, writer -> writer.writeName("auth").writeValue(auth) }) }
            .create()
    ).create()

    private fun encrypted() = EncryptedData(Random.nextBytes(40).toByteString(), Random.nextBytes(32).toByteString(), Random.nextBytes(16).toByteString())

    @Test
    fun addsAnEntryAndGuardsTheTagsBlobBySha() {
        val email = "bob@example.com"
        val signUp = composer().compose(SignUpApi::class.java)
        signUp.sendRegistrationCode(email, "yes").execute()
        val code = Regex("\\d{6}").find(server.mails.single { it.first == email }.second)!!.value
        val accountKey = crypto.generatePrivateKey()
        val publicKey = crypto.generatePublicKey(accountKey).data
        val encryptedKey = crypto.encryptPrivateKey(accountKey, "master password")
        var timestamp = ServerClock.get().currentTime()
        val token = signUp.register(email, code, publicKey, encryptedKey, "yes", timestamp,
            crypto.buildSignature(accountKey, "user/register", timestamp, email, publicKey.base64Url(), encryptedKey.base64Url()), "en"
        ).execute().accessToken!!

        val deviceA = composer(token).compose(EntriesApi::class.java)
        val content = encrypted()
        timestamp = ServerClock.get().currentTime()
        val signature = crypto.buildSignature(accountKey, "entry/add", timestamp, content.iv.base64Url(), content.data.base64Url(), content.hmac.base64Url())
        val created = deviceA.addEntry(publicKey, signature, timestamp, signature, content).execute()
        assertEquals(0L, created.resultCode())
        assertTrue(EntryPermission.CanModify in created.properties.permissions)

        // Another device lists the entry with the content it was added with.
        val deviceB = composer(token).compose(EntriesApi::class.java)
        assertEquals(content, deviceB.listEntries().execute().entries.single().data)

        // The tags blob is written against the sha256 of the blob it was based on; a stale one is refused with 2014.
        val tags = encrypted()
        timestamp = ServerClock.get().currentTime()
        val tagsSignature = crypto.buildSignature(accountKey, "userblobs/set", timestamp, tags.iv.base64Url(), tags.data.base64Url(), tags.hmac.base64Url())
        assertEquals(0L, deviceA.setUserBlob(tags, tagsSignature, timestamp, setOf(EntriesApi.UserBlobTypes.Tags)).execute().resultCode())
        assertEquals(2014L, deviceB.setUserBlob(tags, tagsSignature, timestamp, setOf(EntriesApi.UserBlobTypes.Tags)).execute().resultCode())
        assertEquals(0L, deviceB.setUserBlob(tags, tagsSignature, timestamp, setOf(EntriesApi.UserBlobTypes.Tags), tags.data.sha256().hex()).execute().resultCode())
    }
}
