/*
 * Runs eight account jobs in sequence through the DefaultAccountManager taken from Koin's global
 * context. Before each job every account is logged out, and the job gets a fresh address. Helpers
 * register with the six-digit code the server mailed, sign in by password, and compute
 * authenticator codes with the server's own TOTP functions. The last job instead drives
 * UnlockAccountViewModel, whose work runs on the main looper that awaitMain pumps.
 */
package com.jallevo.pass.accounts

import android.content.Context
import android.content.SharedPreferences
import android.os.Looper
import com.jallevo.account.ResourceProvider
import com.jallevo.pass.AppSettingsStore
import com.jallevo.pass.SharedPrefsAppSettingsStore
import com.jallevo.pass.UnlockAccountViewModel
import com.jallevo.utils.State
import com.jallevo.pass.Seed
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.koin.core.context.GlobalContext
import com.jallevo.pass.ProgramActivityTest
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The account jobs against the server stand-in, through DefaultAccountManager as the login,
 * registration, lock, reset, settings and delete-account view models call it: the manager of the program's
 * Application, whose Passwords endpoint is pointed at the stand-in by the `pass.endpoint` setting. The Application
 * starts its graph once a process, so the jobs run in one test. Feedback and deleting the account go through their
 * screens in SendFeedbackTest and DeleteAccountTest.
 */
class AccountFlowsTest : ProgramActivityTest() {

    /**
     * Fetched before each test and cast to DefaultAccountManager; the cast throws if the graph
     * binds another AccountManager.
     */
    private lateinit var manager: DefaultAccountManager
    /**
     * The address of the running job; mailedCode and signIn read it, so it must be set before the
     * job starts.
     */
    private var email = ""

    @Before
    fun setUp() {
        manager = GlobalContext.get().get<AccountManager>() as DefaultAccountManager
    }

    /** Each job with an account of its own, the accounts before it logged out. */
    @Test
    fun accountJobs() {
        // The eight jobs run in this order inside one test, and a failing job stops those after
        // it.
        listOf<() -> Any?>(::registerThenSignInAndAWrongPasswordIsRefused, ::lockAndUnlockByPasswordOrRecoveryWords,
            ::signInWithRecoveryWordsSetsANewMasterPassword, ::resetGivesNewKeysAndWords, ::changedMasterPasswordUnlocksAndSignsIn,
            ::twoFactorSignInAsksForTheCode, ::recoveryCodesAreResetAndTwoFactorTurnedOff, ::unlockScreenRefusesAWrongPasswordThenUnlocks,
        ).forEachIndexed { i, job ->
            runBlocking { manager.getAvailableAccounts().forEach { manager.logout(it) } }
            email = "ann$i@example.com"
            job()
        }
    }

    /** The last code the stand-in "mailed" to [to]. */
    private fun mailedCode(to: String = email) = Regex("\\d{6}").find(server.mails.last { it.first == to }.second)!!.value

    /**
     * Creates the request, confirms it with the code from the last mail to email, and finishes it
     * as the default account; single() throws unless exactly one account is signed in, which holds
     * only because accountJobs logged the others out.
     */
    private suspend fun register(password: String): Pair<PasswordsAccountEntry, Seed> {
        val request = manager.createRegistrationRequest(email)
        manager.enterRegistrationCode(request.id, mailedCode())
        val seed = manager.finishRegistrationRequest(request.id, password, setDefault = true)
        return manager.getAvailableAccounts().single() to seed
    }

    /**
     * startSignIn opens the login request whose id the password step needs; for an account with
     * two-factor on it throws instead, as twoFactorSignInAsksForTheCode expects.
     */
    private suspend fun signIn(password: String): PasswordsAccountEntry =
        manager.signInWithPassword(manager.startSignIn(email).id, password)

    private fun registerThenSignInAndAWrongPasswordIsRefused() = runBlocking {
        val (account, seed) = register("first password")
        // The recovery seed holds 24 words.
        assertEquals(24, seed.count())
        assertEquals(AccountState.Unlocked, manager.getState(account))
        assertEquals(account, manager.getDefaultAccount())

        manager.logout(account)
        assertTrue(manager.getAvailableAccounts().isEmpty())

        // assertThrows takes a plain lambda, so the suspend call gets its own runBlocking; the
        // same pattern recurs below.
        assertThrows(InvalidCredentialsException::class.java) { runBlocking { signIn("wrong password") } }
        assertEquals(account, signIn("first password"))
        assertEquals(AccountState.Unlocked, manager.getState(account))
        assertEquals(email, manager.getAccountData(account)!!.email)
    }

    private fun lockAndUnlockByPasswordOrRecoveryWords() = runBlocking {
        val (account, seed) = register("first password")
        manager.lock(account)
        assertEquals(AccountState.Locked, manager.getState(account))
        assertThrows(InvalidCredentialsException::class.java) { runBlocking { manager.unlock(account, "wrong password") } }
        manager.unlock(account, "first password")
        assertEquals(AccountState.Unlocked, manager.getState(account))

        manager.lock(account)
        // The seed unlocks just as the password does.
        manager.unlock(account, seed)
        assertEquals(AccountState.Unlocked, manager.getState(account))
    }

    private fun signInWithRecoveryWordsSetsANewMasterPassword() = runBlocking {
        val (account, seed) = register("forgotten password")
        manager.logout(account)

        val request = manager.startSignIn(email)
        manager.signInWithRecoveryWords(request.id, seed.toList())
        // Recovery returns the account entry that registration gave and leaves it unlocked.
        assertEquals(account, manager.finishAccountRecovery(request.id, "new password"))
        assertEquals(AccountState.Unlocked, manager.getState(account))

        manager.logout(account)
        assertEquals(account, signIn("new password"))
    }

    private fun resetGivesNewKeysAndWords() = runBlocking {
        val (account, seed) = register("lost password")
        manager.logout(account)

        val request = manager.createAccountResetRequest(email)
        manager.enterAccountResetCode(request.id, mailedCode())
        val newSeed = manager.finishAccountResetRequest(request.id, "reset password")
        // A reset yields a seed unlike the registration's, and after it the old password is
        // refused.
        assertNotEquals(seed, newSeed)
        assertEquals(AccountState.Unlocked, manager.getState(account))

        manager.logout(account)
        assertThrows(InvalidCredentialsException::class.java) { runBlocking { signIn("lost password") } }
        assertEquals(account, signIn("reset password"))
    }

    private fun changedMasterPasswordUnlocksAndSignsIn() = runBlocking {
        val (account, _) = register("old password")
        manager.changeMasterPassword(account, "old password", "new password")
        manager.lock(account)
        assertThrows(InvalidCredentialsException::class.java) { runBlocking { manager.unlock(account, "old password") } }
        manager.unlock(account, "new password")

        manager.logout(account)
        assertEquals(account, signIn("new password"))
    }

    private fun twoFactorSignInAsksForTheCode() = runBlocking {
        val (account, _) = register("first password")
        val setup = manager.startTwoFactorSetup(account, "first password")
        val secret = manager.getTwoFactorSecret(setup.id)
        // Finishing setup with a valid code returns ten recovery codes.
        assertEquals(10, manager.finishTwoFactorSetup(setup.id, totp(secret)).size)
        manager.logout(account)

        // With two-factor on, startSignIn throws; the exception carries the login request whose id
        // the code step takes.
        val required = assertThrows(TwoFactorAuthenticationRequiredException::class.java) {
            runBlocking { manager.startSignIn(email) }
        }
        assertThrows(TwoFactorVerificationCodeInvalidException::class.java) {
            // Sends 000000 unless that is the current code, then 111111, so the code sent differs
            // from the one totp gives.
            runBlocking { manager.verifyTwoFactorWithCode(required.loginRequest.id, "000000".takeIf { it != totp(secret) } ?: "111111", false) }
        }
        // The verified request's id then goes to the password step.
        val verified = manager.verifyTwoFactorWithCode(required.loginRequest.id, totp(secret), trustDevice = false)
        assertEquals(account, manager.signInWithPassword(verified.id, "first password"))
        assertEquals(AccountState.Unlocked, manager.getState(account))
    }

    private fun recoveryCodesAreResetAndTwoFactorTurnedOff() = runBlocking {
        val (account, _) = register("first password")
        val setup = manager.startTwoFactorSetup(account, "first password")
        val codes = manager.finishTwoFactorSetup(setup.id, totp(manager.getTwoFactorSecret(setup.id)))
        assertEquals(codes, manager.getTwoFactorRecoveryCodes(account))
        val reset = manager.resetTwoFactorRecoveryCodes(account)
        assertEquals(10, reset.size)
        // No recovery code survives the reset.
        assertTrue(reset.none { it in codes })
        manager.disableTwoFactorAuthentication(account)
        manager.logout(account)
        // With two-factor turned off, a plain password sign-in goes through without startSignIn
        // throwing.
        assertEquals(account, signIn("first password"))
    }

    /**
     * The code for the current 30-second step: the base32 secret is decoded (!! fails on an
     * invalid one) and the step is whole seconds divided by 30, e.g. 1_700_000_015 s gives step
     * 56_666_667.
     */
    private fun totp(secret: String) = server.totp(server.base32Decode(secret)!!, System.currentTimeMillis() / 1000 / 30)

    /** As the unlock screen calls it: UnlockAccountViewModel refuses a wrong password, then unlocks. */
    private fun unlockScreenRefusesAWrongPasswordThenUnlocks() {
        // Manager calls are wrapped in runBlocking here, while the view model's calls are left to
        // the main looper that awaitMain turns.
        val (account, _) = runBlocking { register("first password") }
        runBlocking { manager.lock(account) }
        // A settings store over the app's shared preferences; the provider below hands this same
        // store for any account, so the test reads what the view model wrote.
        val store = SharedPrefsAppSettingsStore(ResourceProvider<String, SharedPreferences> {
            RuntimeEnvironment.getApplication().getSharedPreferences(it, Context.MODE_PRIVATE)
        })
        val model = UnlockAccountViewModel(manager, ResourceProvider<PasswordsAccountEntry, AppSettingsStore> { store })

        model.unlockAccount(account, "wrong password")
        awaitMain { model.operationsStatus is State.Error }
        assertTrue((model.operationsStatus as State.Error).error is InvalidCredentialsException)
        assertEquals(AccountState.Locked, runBlocking { manager.getState(account) })
        // A refused password leaves the last master-password unlock time at 0.
        assertEquals(0L, store.appSettings.lastMasterPasswordUnlock)

        model.unlockAccount(account, "first password")
        awaitMain { model.operationsStatus is State.Loaded }
        assertEquals(AccountState.Unlocked, runBlocking { manager.getState(account) })
        assertTrue(store.appSettings.lastMasterPasswordUnlock > 0L)
    }

    // The view models run on the main thread's looper.
    private fun awaitMain(condition: () -> Boolean) {
        // Polls for about 20 s: each pass checks the condition, runs the queued main-looper work
        // and sleeps 10 ms, and check throws IllegalStateException with timed out once the
        // deadline passes.
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
