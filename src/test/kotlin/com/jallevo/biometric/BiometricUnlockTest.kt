package com.jallevo.biometric

import android.app.Application
import android.hardware.biometrics.BiometricManager.Authenticators.BIOMETRIC_STRONG
import androidx.biometric.BiometricPrompt
import com.jallevo.account.AuthRequest
import com.jallevo.account.ExternalAuthOperation
import com.jallevo.account.ExternalAuthOperation.Mode
import kotlin.time.Clock
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.seconds
import kotlin.time.Instant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import java.util.concurrent.Executors
import okio.ByteString
import okio.ByteString.Companion.encodeUtf8
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BiometricUnlockTest {

    private class Request(override val authOperation: ExternalAuthOperation) : AuthRequest {
        override val id = "request"
        override val authType = authOperation.type
        override fun cancel() = Unit
    }

    // The controller's callbacks and the prompt's answers run on one thread, as on a phone's main thread.
    private val ui = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    private suspend inline fun <reified S : BiometricAuthState> BiometricAuthController.await(): S =
        withTimeout(5.seconds) { state.first { it is S || it is BiometricAuthState.NotAvailable } } as S

    @Test
    fun setUpUnlockRequireMasterPasswordEveryNDaysAndDisable() = runBlocking(ui) {
        val context = RuntimeEnvironment.getApplication()
        AndroidKeyStoreStandIn.install()
        Shadow.extract<ShadowBiometricManager>(context.getSystemService(android.hardware.biometrics.BiometricManager::class.java)).apply {
            setCanAuthenticate(true)
            setAuthenticatorType(BIOMETRIC_STRONG)
        }
        val factory = BiometricAuthentication.OperationsFactory<String> { "biometric_$it" }
        val masterKey = "master key".encodeUtf8()
        val operationState = mutableMapOf<String, ByteString>()
        var sealedKey: ByteString? = null
        var unlockedKey: ByteString? = null
        var lastMasterPasswordUnlock: Instant = Clock.System.now()
        val scope = CoroutineScope(SupervisorJob() + ui)
        val controller = BiometricAuthController(
            context = context,
            coroutineScope = scope,
            onHasAuthConfigured = { sealedKey != null },
            onStartSetup = { Request(factory.create("account", BiometricAuthentication.AUTH_TYPE, Mode.Encrypt, operationState)!!) },
            onFinishSetup = { sealedKey = it.authOperation.execute(masterKey) },
            onStartAuthentication = { Request(factory.create("account", BiometricAuthentication.AUTH_TYPE, Mode.Decrypt, operationState)!!) },
            onFinishAuthentication = { unlockedKey = it.authOperation.execute(sealedKey!!) },
            onDisableAuthentication = { sealedKey = null },
            workloadDispatcher = Dispatchers.Default,
            onGetAuthenticationOperation = { BiometricAuthentication.getAuthOperationObject(it.authOperation) },
            onLastCredentialsUnlockTime = { lastMasterPasswordUnlock },
            onCredentialsLockoutDuration = { 7.days },
        )

        controller.initialize()
        controller.await<BiometricAuthState.RequiresSetup>()
        controller.startSetup("master password")
        val setupPrompt = controller.await<BiometricAuthState.SetupStarted>()
        BiometricPromptStandIn(setupPrompt).notRecognized()
        assertSame(setupPrompt, controller.state.value)
        BiometricPromptStandIn(setupPrompt).succeed()
        controller.await<BiometricAuthState.SetupComplete>()
        assertEquals(setOf("biometric_account"), AndroidKeyStoreStandIn.aliases())
        assertNotEquals(masterKey, sealedKey)

        controller.startAuthentication()
        BiometricPromptStandIn(controller.await<BiometricAuthState.AuthenticationStarted>()).succeed()
        assertEquals(BiometricAuthResult.Authenticated::class, controller.await<BiometricAuthState.AuthenticationComplete>().result::class)
        assertEquals(masterKey, unlockedKey)

        // A cancelled prompt is no error; past the "require master password every 7 days" limit no prompt starts.
        controller.reset(); controller.initialize(); controller.await<BiometricAuthState.SetupComplete>()
        controller.startAuthentication()
        BiometricPromptStandIn(controller.await<BiometricAuthState.AuthenticationStarted>()).error(BiometricPrompt.ERROR_USER_CANCELED)
        assertSame(BiometricAuthResult.Cancelled, controller.await<BiometricAuthState.AuthenticationComplete>().result)
        controller.reset(); controller.initialize(); controller.await<BiometricAuthState.SetupComplete>()
        lastMasterPasswordUnlock = Clock.System.now() - 8.days
        controller.startAuthentication()
        assertSame(BiometricAuthResult.CredentialsUnlockRequired, controller.await<BiometricAuthState.AuthenticationComplete>().result)

        controller.disableBiometricAuthentication()
        controller.await<BiometricAuthState.RequiresSetup>()
        assertNull(sealedKey)
        scope.cancel()
    }
}
