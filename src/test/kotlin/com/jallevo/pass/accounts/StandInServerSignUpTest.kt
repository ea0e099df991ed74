package com.jallevo.pass.accounts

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
import com.jallevo.networking.serialization.Transformer
import com.jallevo.pass.PasswordsCrypto
import com.jallevo.pass.invoke
import com.jallevo.pass.accounts.api.AccessTokenResponse
import com.jallevo.pass.accounts.api.GetKeysByEmailResponse
import com.jallevo.pass.buildSignature
import com.jallevo.stubs.server.StandInServer
import okio.ByteString
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Sign-up against the stand-in server through ApiComposer and PCloudAPIClient. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StandInServerSignUpTest {

    /** The sign-up methods of PasswordsAccountsApi (which does not build yet), as declared there. */
    interface SignUpApi {
        @Method("user/prepareregister")
        fun sendRegistrationCode(@Parameter("email") email: String, @Parameter("termsaccepted") termsAccepted: String): Call<ApiResponse>

        @Method("user/checkregistercode")
        fun validateRegistrationCode(@Parameter("email") email: String, @Parameter("code") code: String): Call<ApiResponse>

        @Method("user/register")
        fun register(
            @Parameter("email") email: String,
            @Parameter("code") code: String,
            @Parameter("publickey") publicKey: ByteString,
            @Parameter("privatekey") privateKey: ByteString,
            @Parameter("termsaccepted") termsAccepted: String,
            @Parameter("timestamp") timestamp: Long,
            @Parameter("signature") signature: ByteString,
            @Parameter("langugage") language: String,
        ): Call<AccessTokenResponse>

        @Method("user/getkeysbyemail")
        fun loadKeysForEmail(@Parameter("email") email: String): Call<GetKeysByEmailResponse>
    }

    private val server = StandInServer().start()

    @After
    fun tearDown() = server.close()

    @Test
    fun registeredKeysAreServedByEmail() {
        val client = PCloudAPIClient.newClient()
            .endpointProvider(StaticEndpointProvider(Endpoint(server.host, server.port)))
            .addInterceptor(GlobalParametersInterceptor)
            .create()
        val transformer = Transformer.create().addTypeAdapter(ByteString::class.java, Base64ByteStringTypeAdapter).build()
        val api = ApiComposer.create().apiClient(client).transformer(transformer).create().compose(SignUpApi::class.java)
        val email = "ann@example.com"

        assertEquals(0L, api.sendRegistrationCode(email, "yes").execute().resultCode())
        val code = Regex("\\d{6}").find(server.mails.single { it.first == email }.second)!!.value
        val wrong = if (code == "000000") "000001" else "000000"
        assertEquals(1016L, api.validateRegistrationCode(email, wrong).execute().resultCode())
        assertEquals(0L, api.validateRegistrationCode(email, code).execute().resultCode())

        val crypto = PasswordsCrypto.invoke()
        val privateKey = crypto.generatePrivateKey()
        val publicKey = crypto.generatePublicKey(privateKey).data
        val encrypted = crypto.encryptPrivateKey(privateKey, "master password")
        val timestamp = System.currentTimeMillis() / 1000
        val signature = crypto.buildSignature(
            privateKey, "user/register", timestamp, email, publicKey.base64Url(), encrypted.base64Url()
        )
        // Signed by another key: refused.
        val forged = crypto.buildSignature(crypto.generatePrivateKey(), "user/register", timestamp, email, publicKey.base64Url(), encrypted.base64Url())
        assertEquals(1025L, api.register(email, code, publicKey, encrypted, "yes", timestamp, forged, "en").execute().resultCode())
        assertEquals(2000L, api.loadKeysForEmail(email).execute().resultCode())

        val signUp = api.register(email, code, publicKey, encrypted, "yes", timestamp, signature, "en").execute()
        assertEquals(0L, signUp.resultCode())
        assertNotNull(signUp.accessToken)
        val keys = api.loadKeysForEmail(email).execute()
        assertEquals(publicKey, keys.publicKey)
        assertEquals(encrypted, keys.privateKey)
    }
}
