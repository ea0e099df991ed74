package com.jallevo.pass.accounts

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.Looper
import com.jallevo.Global
import com.jallevo.GlobalParametersInterceptor
import com.jallevo.PCloudPassNetworkingModule
import com.jallevo.account.ExternalAuthOperation
import com.jallevo.account.ResourceProvider
import com.jallevo.account.SystemAccountStorage
import com.jallevo.account.resourceProviderQualifier
import com.jallevo.networking.api.ApiComposer
import com.jallevo.networking.api.ApiException
import com.jallevo.networking.client.PCloudAPIClient
import com.jallevo.networking.endpointsModule
import com.jallevo.networking.serialization.Transformer
import com.jallevo.pass.AppSettingsStore
import com.jallevo.pass.PasswordsCrypto
import com.jallevo.pass.SharedPrefsAppSettingsStore
import com.jallevo.pass.UnlockAccountViewModel
import com.jallevo.utils.State
import com.jallevo.pass.Seed
import com.jallevo.pass.SqlDriver
import com.jallevo.pass.accounts.api.AccountsApiModule
import com.jallevo.pass.accounts.api.DeviceVersionInfo
import com.jallevo.pass.accounts.api.PasswordsAccountsApi
import com.jallevo.pass.database.accounts.AccountsDatabase
import com.jallevo.pass.invoke
import com.jallevo.serializationModule
import com.jallevo.stubs.server.StandInServer
import kotlinx.coroutines.runBlocking
import com.jallevo.networking.endpoint.StaticEndpointProvider
import com.jallevo.account.ResourceContainer
import com.jallevo.networking.ConnectionType
import com.jallevo.networking.NetworkState
import com.jallevo.networking.client.Endpoint
import com.jallevo.networking.client.RequestInterceptor
import com.jallevo.pass.ChannelEventIdStoreAdapter
import com.jallevo.pass.DefaultSubscriptionManager
import com.jallevo.pass.SubscribeApi
import com.jallevo.pass.SubscribeApiChannelUpdateSource
import com.jallevo.pass.SubscribeRequest
import com.jallevo.pass.SubscribeResponse
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.KoinApplication
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The account jobs against the server stand-in, through DefaultAccountManager as the login,
 * registration, lock, reset, settings and delete-account view models call it. The program's
 * Passwords endpoint is pointed at the stand-in by the `pass.endpoint` setting.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountFlowsTest {

    private lateinit var manager: DefaultAccountManager
    private lateinit var database: AccountsDatabase
    private val email = "ann${++accounts}@example.com"

    companion object {
        // One server and one Koin application for the class, as the program has one: the modules'
        // multibindings keep the first application's bindings.
        private val server = StandInServer().start()
        private var accounts = 0
        private val app: KoinApplication by lazy {
            System.setProperty("pass.endpoint", "${server.host}:${server.port}")
            koinApplication {
                modules(serializationModule, endpointsModule, PCloudPassNetworkingModule, AccountsApiModule, module {
                    // As networkingModule (not built yet) provides them, less its connection pool.
                    factory(Global) { ApiComposer.create().transformer(get<Transformer.Builder>(Global).build()) }
                    factory(Global) { PCloudAPIClient.newClient().addInterceptor(GlobalParametersInterceptor) }
                })
            }
        }
    }

    @Before
    fun setUp() {
        val koin = app.koin
        val context = RuntimeEnvironment.getApplication()
        database = AccountsDatabase(SqlDriver(context, "Accounts_v2", AccountsDatabase.Schema) { "key".toByteArray() })
        manager = DefaultAccountManager(
            SystemAccountStorage(context, PasswordsAccountEntry.dataAdapter, AccountEntrySchema),
            DatabaseAccountDataStore(database),
            koin.get<ResourceProvider<Long, PasswordsAccountsApi>>(resourceProviderQualifier<Long, PasswordsAccountsApi>()),
            PasswordsCrypto.invoke(),
            DeviceVersionInfo("Robolectric", "device-1", 35, "1.8.2", 1082001, 1),
            { "en" },
            DatabaseExternalAuthenticationStore(database),
            ExternalAuthOperation.Factory { _, _, _, _ -> null },
        )
    }

    /** The last code the stand-in "mailed" to [to]. */
    private fun mailedCode(to: String = email) = Regex("\\d{6}").find(server.mails.last { it.first == to }.second)!!.value

    private suspend fun register(password: String): Pair<PasswordsAccountEntry, Seed> {
        val request = manager.createRegistrationRequest(email)
        manager.enterRegistrationCode(request.id, mailedCode())
        val seed = manager.finishRegistrationRequest(request.id, password, setDefault = true)
        return manager.getAvailableAccounts().single() to seed
    }

    private suspend fun signIn(password: String): PasswordsAccountEntry =
        manager.signInWithPassword(manager.startSignIn(email).id, password)

    @Test
    fun registerThenSignInAndAWrongPasswordIsRefused() = runBlocking {
        val (account, seed) = register("first password")
        assertEquals(24, seed.count())
        assertEquals(AccountState.Unlocked, manager.getState(account))
        assertEquals(account, manager.getDefaultAccount())

        manager.logout(account)
        assertTrue(manager.getAvailableAccounts().isEmpty())

        assertThrows(InvalidCredentialsException::class.java) { runBlocking { signIn("wrong password") } }
        assertEquals(account, signIn("first password"))
        assertEquals(AccountState.Unlocked, manager.getState(account))
        assertEquals(email, manager.getAccountData(account)!!.email)
    }

    @Test
    fun lockAndUnlockByPasswordOrRecoveryWords() = runBlocking {
        val (account, seed) = register("first password")
        manager.lock(account)
        assertEquals(AccountState.Locked, manager.getState(account))
        assertThrows(InvalidCredentialsException::class.java) { runBlocking { manager.unlock(account, "wrong password") } }
        manager.unlock(account, "first password")
        assertEquals(AccountState.Unlocked, manager.getState(account))

        manager.lock(account)
        manager.unlock(account, seed)
        assertEquals(AccountState.Unlocked, manager.getState(account))
    }

    @Test
    fun signInWithRecoveryWordsSetsANewMasterPassword() = runBlocking {
        val (account, seed) = register("forgotten password")
        manager.logout(account)

        val request = manager.startSignIn(email)
        manager.signInWithRecoveryWords(request.id, seed.toList())
        assertEquals(account, manager.finishAccountRecovery(request.id, "new password"))
        assertEquals(AccountState.Unlocked, manager.getState(account))

        manager.logout(account)
        assertEquals(account, signIn("new password"))
    }

    @Test
    fun resetGivesNewKeysAndWords() = runBlocking {
        val (account, seed) = register("lost password")
        manager.logout(account)

        val request = manager.createAccountResetRequest(email)
        manager.enterAccountResetCode(request.id, mailedCode())
        val newSeed = manager.finishAccountResetRequest(request.id, "reset password")
        assertNotEquals(seed, newSeed)
        assertEquals(AccountState.Unlocked, manager.getState(account))

        manager.logout(account)
        assertThrows(InvalidCredentialsException::class.java) { runBlocking { signIn("lost password") } }
        assertEquals(account, signIn("reset password"))
    }

    @Test
    fun changedMasterPasswordUnlocksAndSignsIn() = runBlocking {
        val (account, _) = register("old password")
        manager.changeMasterPassword(account, "old password", "new password")
        manager.lock(account)
        assertThrows(InvalidCredentialsException::class.java) { runBlocking { manager.unlock(account, "old password") } }
        manager.unlock(account, "new password")

        manager.logout(account)
        assertEquals(account, signIn("new password"))
    }

    @Test
    fun twoFactorSignInAsksForTheCode() = runBlocking {
        val (account, _) = register("first password")
        val setup = manager.startTwoFactorSetup(account, "first password")
        val secret = manager.getTwoFactorSecret(setup.id)
        assertEquals(10, manager.finishTwoFactorSetup(setup.id, totp(secret)).size)
        manager.logout(account)

        val required = assertThrows(TwoFactorAuthenticationRequiredException::class.java) {
            runBlocking { manager.startSignIn(email) }
        }
        assertThrows(TwoFactorVerificationCodeInvalidException::class.java) {
            runBlocking { manager.verifyTwoFactorWithCode(required.loginRequest.id, "000000".takeIf { it != totp(secret) } ?: "111111", false) }
        }
        val verified = manager.verifyTwoFactorWithCode(required.loginRequest.id, totp(secret), trustDevice = false)
        assertEquals(account, manager.signInWithPassword(verified.id, "first password"))
        assertEquals(AccountState.Unlocked, manager.getState(account))
    }

    @Test
    fun recoveryCodesAreResetAndTwoFactorTurnedOff() = runBlocking {
        val (account, _) = register("first password")
        val setup = manager.startTwoFactorSetup(account, "first password")
        val codes = manager.finishTwoFactorSetup(setup.id, totp(manager.getTwoFactorSecret(setup.id)))
        assertEquals(codes, manager.getTwoFactorRecoveryCodes(account))
        val reset = manager.resetTwoFactorRecoveryCodes(account)
        assertEquals(10, reset.size)
        assertTrue(reset.none { it in codes })
        manager.disableTwoFactorAuthentication(account)
        manager.logout(account)
        assertEquals(account, signIn("first password"))
    }

    @Test
    fun feedbackReachesTheSupportMailbox() = runBlocking {
        manager.sendFeedback(email, "bug", "The list stays empty.", null)
        assertTrue(server.mails.last().let { it.first == "support" && "The list stays empty." in it.second })
    }

    private fun totp(secret: String) = server.totp(server.base32Decode(secret)!!, System.currentTimeMillis() / 1000 / 30)

    @Test
    fun deletedAccountIsGoneHereAndOnTheServer() = runBlocking {
        val (account, _) = register("first password")
        val request = manager.createAccountDeleteRequest(account)
        manager.enterAccountDeleteCode(request.id, mailedCode())
        manager.finishAccountDeleteRequest(request.id)

        assertTrue(manager.getAvailableAccounts().isEmpty())
        val error = assertThrows(ApiException::class.java) { runBlocking { manager.startSignIn(email) } }
        assertEquals(2000, error.errorCode)
    }

    /** As the unlock screen calls it: UnlockAccountViewModel refuses a wrong password, then unlocks. */
    @Test
    fun unlockScreenRefusesAWrongPasswordThenUnlocks() {
        val (account, _) = runBlocking { register("first password") }
        runBlocking { manager.lock(account) }
        val store = SharedPrefsAppSettingsStore(ResourceProvider<String, SharedPreferences> {
            RuntimeEnvironment.getApplication().getSharedPreferences(it, Context.MODE_PRIVATE)
        })
        val model = UnlockAccountViewModel(manager, ResourceProvider<PasswordsAccountEntry, AppSettingsStore> { store })

        model.unlockAccount(account, "wrong password")
        awaitMain { model.operationsStatus is State.Error }
        assertTrue((model.operationsStatus as State.Error).error is InvalidCredentialsException)
        assertEquals(AccountState.Locked, runBlocking { manager.getState(account) })
        assertEquals(0L, store.appSettings.lastMasterPasswordUnlock)

        model.unlockAccount(account, "first password")
        awaitMain { model.operationsStatus is State.Loaded }
        assertEquals(AccountState.Unlocked, runBlocking { manager.getState(account) })
        assertTrue(store.appSettings.lastMasterPasswordUnlock > 0L)
    }

    @Test
    fun userInfoChannelBringsTheAccountData() = runBlocking {
        val (account, _) = register("first password")
        val token = manager.getPasswordsAccessToken(account)
        val transformer = Transformer.create()
            .addTypeAdapter(SubscribeRequest::class.java, SubscribeRequest.TypeAdapter)
            .addTypeAdapter(SubscribeResponse::class.java, SubscribeResponse.TypeAdapter).build()
        val subscribeApi = ApiComposer.create().transformer(transformer).apiClient(
            PCloudAPIClient.newClient().readTimeout(0, TimeUnit.SECONDS)
                .endpointProvider(StaticEndpointProvider(Endpoint(server.host, server.port)))
                .addInterceptor(GlobalParametersInterceptor)
                .addInterceptor(RequestInterceptor { _, writer -> writer.writeName("auth").writeValue(token) })
                .create()
        ).create().compose(SubscribeApi::class.java)
        val subscriptions = DefaultSubscriptionManager(
            ChannelEventIdStoreAdapter(DatabaseDiffEventIdStore(database)),
            MutableStateFlow(NetworkState(ConnectionType.WIFI, false)),
            ResourceContainer { SubscribeApiChannelUpdateSource(it, subscribeApi) },
        )
        // Registering moved the server's userinfo diff id past the stored one, so the channel syncs
        // at once through UserInfoSyncHandler.
        val channel = subscriptions.registerHandler(account, userInfoChannel, UserInfoSyncHandler(account, manager))
        val data = async(Dispatchers.Default) { withTimeout(30_000) { channel.changes.first() } }
        val activation = launch(Dispatchers.Default) { channel.activate().collect() }
        assertEquals(email, data.await().email)
        activation.cancel()
        subscriptions.clear()
        Unit
    }

    // The view models run on the main thread's looper.
    private fun awaitMain(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
