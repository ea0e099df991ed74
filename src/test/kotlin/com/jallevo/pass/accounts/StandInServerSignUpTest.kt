/*
 * Drives registration over the real networking stack against a StandInServer that each test starts
 * and closes. A mailed six-digit code is checked, and both a wrong code and a registration signed
 * with another key are refused by result code. Then a properly signed registration succeeds, and
 * the keys it sent are served back for the address. Only result codes and returned fields are
 * asserted.
 */
package com.jallevo.pass.accounts

import android.app.Application
import com.jallevo.Base64ByteStringTypeAdapter
import com.jallevo.GlobalParametersInterceptor
import com.jallevo.networking.endpoint.StaticEndpointProvider
import com.jallevo.networking.api.ApiComposer
import com.jallevo.networking.client.Endpoint
import com.jallevo.networking.client.PCloudAPIClient
import com.jallevo.networking.serialization.Transformer
import com.jallevo.pass.PasswordsCrypto
import com.jallevo.pass.invoke
import com.jallevo.pass.accounts.api.DeviceVersionInfo
import com.jallevo.pass.accounts.api.PasswordsAccountsApi
import com.jallevo.pass.accounts.api.TypeAdapter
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

/** Sign-up against the stand-in server through PasswordsAccountsApi, ApiComposer and PCloudAPIClient. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StandInServerSignUpTest {

    /**
     * Each test gets a new class instance and so a new server, which tearDown closes.
     */
    private val server = StandInServer().start()

    @After
    fun tearDown() = server.close()

    @Test
    fun registeredKeysAreServedByEmail() {
        val client = PCloudAPIClient.newClient()
            .endpointProvider(StaticEndpointProvider(Endpoint(server.host, server.port)))
            .addInterceptor(GlobalParametersInterceptor)
            .create()
        // ByteString fields go through Base64ByteStringTypeAdapter and account data through its
        // own adapter, so the returned keys arrive as ByteStrings comparable with what was sent.
        val transformer = Transformer.create().addTypeAdapter(ByteString::class.java, Base64ByteStringTypeAdapter)
            .addTypeAdapter(PCloudPassAccountData::class.java, PCloudPassAccountData.TypeAdapter).build()
        val api = ApiComposer.create().apiClient(client).transformer(transformer).create().compose(PasswordsAccountsApi::class.java)
        val info = DeviceVersionInfo("Robolectric", "device-1", 35, "1.8.2", 1082001, 1)
        val email = "ann@example.com"

        assertEquals(0L, api.sendRegistrationCode(email, "yes").execute().resultCode())
        val code = Regex("\\d{6}").find(server.mails.single { it.first == email }.second)!!.value
        // Any six digits other than the mailed code, so the refusal with 1016 cannot come from a
        // lucky match.
        val wrong = if (code == "000000") "000001" else "000000"
        assertEquals(1016L, api.validateRegistrationCode(email, wrong).execute().resultCode())
        assertEquals(0L, api.validateRegistrationCode(email, code).execute().resultCode())

        val crypto = PasswordsCrypto.invoke()
        val privateKey = crypto.generatePrivateKey()
        val publicKey = crypto.generatePublicKey(privateKey).data
        val encrypted = crypto.encryptPrivateKey(privateKey, "master password")
        val timestamp = System.currentTimeMillis() / 1000
        // Covers the method name, the timestamp, the address and the base64Url forms of both keys,
        // signed with the private key whose public half is sent.
        val signature = crypto.buildSignature(
            privateKey, "user/register", timestamp, email, publicKey.base64Url(), encrypted.base64Url()
        )
        // Signed by another key: refused.
        val forged = crypto.buildSignature(crypto.generatePrivateKey(), "user/register", timestamp, email, publicKey.base64Url(), encrypted.base64Url())
        // The same fields signed by an unrelated key get 1025. Loading keys for the address
        // afterwards answers 2000 rather than 0.
        assertEquals(1025L, api.register(email, code, publicKey, encrypted, "yes", timestamp, forged, "en", info).execute().resultCode())
        assertEquals(2000L, api.loadKeysForEmail(email, info).execute().resultCode())

        // The code validated earlier is still accepted after the refused attempt, this time with
        // language de.
        val signUp = api.register(email, code, publicKey, encrypted, "yes", timestamp, signature, "de", info).execute()
        assertEquals(0L, signUp.resultCode())
        // The user's language reaches the server.
        assertEquals("de", signUp.accountData!!.language)
        assertNotNull(signUp.accessToken)
        val keys = api.loadKeysForEmail(email, info).execute()
        // The keys come back equal to what was sent, the private key still in its encrypted form.
        assertEquals(publicKey, keys.publicKey)
        assertEquals(encrypted, keys.privateKey)
    }
}
