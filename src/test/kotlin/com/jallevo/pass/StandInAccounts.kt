package com.jallevo.pass

import com.jallevo.Base64ByteStringTypeAdapter
import com.jallevo.GlobalParametersInterceptor
import com.jallevo.networking.endpoint.StaticEndpointProvider
import com.jallevo.networking.api.ApiComposer
import com.jallevo.networking.api.ApiResponse
import com.jallevo.networking.api.Call
import com.jallevo.networking.api.Method
import com.jallevo.networking.api.Parameter
import com.jallevo.networking.api.RequestBody
import com.jallevo.networking.client.Endpoint
import com.jallevo.networking.client.PCloudAPIClient
import com.jallevo.networking.client.RequestInterceptor
import com.jallevo.networking.serialization.Transformer
import com.jallevo.pass.accounts.api.AccessTokenResponse
import com.jallevo.pass.accounts.api.DeviceVersionInfo
import com.jallevo.pass.api.BackendEntryRecord
import com.jallevo.pass.api.EntryModificationStats
import com.jallevo.pass.api.TypeAdapter
import com.jallevo.stubs.server.StandInServer
import java.util.concurrent.TimeUnit
import okio.ByteString

/**
 * Test helper: the program's ApiComposer pointed at a stand-in server, with the entry type adapters,
 * and sign-up of accounts there with the mailed code (from [device], if given: that device is the account's active one).
 */
class StandInAccounts(private val server: StandInServer, configure: Transformer.Builder.() -> Unit = {}) {

    // register sends the device as the request body; with a null device, none is given.
    interface SignUpApi {
        @Method("user/prepareregister")
        fun sendRegistrationCode(@Parameter("email") email: String, @Parameter("termsaccepted") termsAccepted: String): Call<ApiResponse>

        @Method("user/register")
        fun register(
            @Parameter("email") email: String, @Parameter("code") code: String,
            @Parameter("publickey") publicKey: ByteString, @Parameter("privatekey") privateKey: ByteString,
            @Parameter("termsaccepted") termsAccepted: String, @Parameter("timestamp") timestamp: Long,
            @Parameter("signature") signature: ByteString, @RequestBody device: DeviceVersionInfo?,
        ): Call<AccessTokenResponse>
    }

    // Holds what a test needs to act as the account later: the keys for signing and the token for
    // auth.
    class Account(val email: String, val privateKey: PrivateKey, val publicKey: PublicKey, val token: String)

    // Public, so that callers can sign requests with the same crypto instance.
    val crypto = PasswordsCrypto.invoke()
    private val transformer = Transformer.create()
        .addTypeAdapter(ByteString::class.java, Base64ByteStringTypeAdapter)
        .addTypeAdapter(EntryProperties::class.java, EntryProperties.TypeAdapter)
        .addTypeAdapter(EntryMetadata::class.java, EntryMetadata.TypeAdapter)
        .addTypeAdapter(BackendEntryRecord::class.java, BackendEntryRecord.TypeAdapter)
        .addTypeAdapter(EntryModificationStats::class.java, EntryModificationStats.TypeAdapter)
        .addTypeAdapter(EncryptedData::class.java, EncryptedData.TypeAdapter)
        .apply(configure)
        .build()

    // Each call builds a new client; with [auth] set, every request carries it as the "auth"
    // parameter.
    fun composer(auth: String? = null): ApiComposer = ApiComposer.create().transformer(transformer).apiClient(
        PCloudAPIClient.newClient()
            .readTimeout(0, TimeUnit.SECONDS)
            .endpointProvider(StaticEndpointProvider(Endpoint(server.host, server.port)))
            .addInterceptor(GlobalParametersInterceptor)
            .apply { if (auth != null) addInterceptor(RequestInterceptor { _, writer -> writer.writeName("auth").writeValue(auth) }) }
            .create()
    ).create()

    fun signUp(email: String, device: DeviceVersionInfo? = null): Account {
        val signUp = composer().compose(SignUpApi::class.java)
        signUp.sendRegistrationCode(email, "yes").execute()
        // single fails unless this address received exactly one mail. An email can therefore be
        // signed up only once per server.
        val code = Regex("\\d{6}").find(server.mails.single { it.first == email }.second)!!.value
        val privateKey = crypto.generatePrivateKey()
        val publicKey = crypto.generatePublicKey(privateKey)
        val encryptedKey = crypto.encryptPrivateKey(privateKey, "master password")
        // The timestamp comes from ServerClock, and the same value is signed and sent.
        val timestamp = ServerClock.get().currentTime()
        // The signature covers the method name, the timestamp, the email and the Base64Url forms
        // of the public key and the encrypted private key, matching the register parameters.
        val token = signUp.register(email, code, publicKey.data, encryptedKey, "yes", timestamp,
            crypto.buildSignature(privateKey, "user/register", timestamp, email, publicKey.data.base64Url(), encryptedKey.base64Url()), device
        ).execute().accessToken!!
        return Account(email, privateKey, publicKey, token)
    }
}
