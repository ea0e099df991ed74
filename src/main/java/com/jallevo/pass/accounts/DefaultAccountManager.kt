/*
 * Runs each multi-step account flow as a request object kept by id in an operation registry. A
 * create call asks the server for a code and registers the request, an enter call validates the
 * code and records it on the request, and a finish call sends the final request and then removes
 * it; registration and reset sign that final request with newly made keys. Server calls go through
 * result(), which maps known error codes to typed exceptions, while startSignIn and login read the
 * raw response first to catch two-factor demands and restricted access. Registration, reset and
 * every sign-in path end in finishSignIn, which stores the account and its data and then hands the
 * keys to the states controller. Unlock data changes reach the controller's state asynchronously,
 * so the methods that lock, unlock, log out or delete wait through awaitState until it reports the
 * expected state.
 */
package com.jallevo.pass.accounts

import com.jallevo.account.ExternalAuthOperation
import com.jallevo.account.ExternalAuthenticationController
import com.jallevo.account.ExternalAuthenticationStore
import com.jallevo.account.InputData
import com.jallevo.account.KeyedAuthRequest
import com.jallevo.account.MutableAccountStorage
import com.jallevo.account.ResourceProvider
import com.jallevo.networking.api.ApiException
import com.jallevo.networking.api.ApiResponse
import com.jallevo.networking.api.Call
import com.jallevo.networking.await
import com.jallevo.networking.throwIfUnsuccessful
import com.jallevo.pass.PasswordsCrypto
import com.jallevo.pass.PrivateKey
import com.jallevo.pass.Seed
import com.jallevo.pass.accounts.AccountDataStore.Companion.monitor
import com.jallevo.pass.accounts.api.AccessTokenResponse
import com.jallevo.pass.accounts.api.AccessTokenResponse.Companion.hasRestrictedAccessData
import com.jallevo.pass.accounts.api.AccessTokenResponse.Companion.restrictedAccessData
import com.jallevo.pass.accounts.api.DeviceVersionInfo
import com.jallevo.pass.accounts.api.PasswordsAccountsApi
import com.jallevo.pass.accounts.api.SignInResponse
import com.jallevo.pass.accounts.api.TokenData
import com.jallevo.pass.accounts.api.TwoFactorAuthRequiredResponse.Companion.hasTwoFactorToken
import com.jallevo.pass.buildSignature
import com.jallevo.utils.Disposable
import java.security.SecureRandom
import java.util.concurrent.ConcurrentHashMap
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import okio.ByteString
import okio.ByteString.Companion.encodeUtf8
import okio.ByteString.Companion.toByteString

/**
 * The account core: sign-in, registration, reset, deletion, lock and unlock of the passwords
 * accounts, through the passwords API ([PasswordsAccountsApi], version 1), the Android account
 * store ([accountsStorage], which holds the accounts) and the accounts database
 * ([accountDataStore], which holds each account's token, encrypted keys and data). Account states
 * come from [AccountStatesController]; the decrypted keys of unlocked accounts live only in memory.
 *
 * Signed requests sign "method.timestamp.values…" (see pass/Signing.kt) with the master private
 * key: the new key for user/register and user/resetbycode, the account's key otherwise.
 */
class DefaultAccountManager(
    internal val accountsStorage: MutableAccountStorage<PasswordsAccountEntry>,
    internal val accountDataStore: AccountDataStore,
    internal val passwordsAccountsApiProvider: ResourceProvider<Long, PasswordsAccountsApi>,
    internal val passwordCrypto: PasswordsCrypto,
    private val deviceVersionInfo: DeviceVersionInfo,
    private val deviceLanguage: () -> String,
    externalAuthenticationStore: ExternalAuthenticationStore<PasswordsAccountEntry>,
    externalAuthOperationFactory: ExternalAuthOperation.Factory<PasswordsAccountEntry>,
) : AccountManager {

    /**
     * The scope is handed to the states controller for its background work. The SupervisorJob
     * keeps one failed child from cancelling the others.
     */
    private val accountOpsScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val statesController = AccountStatesController(accountsStorage, accountDataStore, accountOpsScope)
    /**
     * Holds the pending registration, reset, deletion, sign-in and two-factor requests by id
     * between calls. Each flow registers one, updates it as codes or responses arrive, and removes
     * it when it finishes.
     */
    private val operations = AccountOperationRegistry()
    /**
     * Starts and finishes external (biometric) unlock and its setup for the external-auth methods
     * below.
     */
    private val externalAuthController = ExternalAuthenticationController(
        externalAuthenticationStore,
        ExternalAuthMagic(),
        externalAuthOperationFactory
    )
    /**
     * Holds one session-state provider per account. getAccountSessionStateProvider creates it on
     * first use, and logout or deletion removes and disposes it. The concurrent map lets
     * computeIfAbsent run from any thread.
     */
    private val sessionStateProviders = ConcurrentHashMap<PasswordsAccountEntry, DefaultAccountSessionStateProvider>()
    /**
     * Supplies the 32 random bytes that finishSignIn turns into each signed-in account's database
     * key.
     */
    private val random = SecureRandom()

    /**
     * This is a getter, so every use asks the provider again for key 1L.
     */
    private val api: PasswordsAccountsApi get() = passwordsAccountsApiProvider[1L]

    /**
     * Gives Unix time in whole seconds, so 1_700_000_000_123 ms becomes 1_700_000_000. Each signed
     * call builds its signature and sends the request with this same value.
     */
    private fun timestamp() = System.currentTimeMillis() / 1000

    /** Runs the call; a failed result becomes the program's exception for its code. */
    private suspend fun <T : ApiResponse> Call<T>.result(): T = withContext(Dispatchers.IO) {
        // await runs the call, and throwIfUnsuccessful raises an ApiException when the result is
        // not a success.
        try {
            await().throwIfUnsuccessful()
        } catch (e: ApiException) {
            // A code listed in toAccountException becomes its typed exception; any other code
            // rethrows the same ApiException.
            throw e.toAccountException()
        }
    }

    /**
     * getAccountState is read without waiting for initialization, so callers that need loaded
     * accounts wait first, as unlockWith does.
     */
    internal fun checkAccountState(accountEntry: PasswordsAccountEntry, vararg expected: AccountState) {
        val state = statesController.getAccountState(accountEntry)
        if (state !in expected) throw InvalidAccountStateException(state, *expected)
    }

    /** Waits (at most 10 s) until the account's state (null: gone) satisfies [predicate]. */
    private suspend fun awaitState(accountEntry: PasswordsAccountEntry, predicate: (AccountState?) -> Boolean) {
        // The conflated channel keeps at most one pending wake-up, so a burst of changes causes a
        // single recheck and trySend never blocks the listener.
        val changes = Channel<Unit>(Channel.CONFLATED)
        // The listener is registered before the first check, so a change that lands between the
        // check and receive still wakes the loop.
        val disposable = statesController.addOnAccountStateChangedListener { account, _, _ ->
            if (account == accountEntry) changes.trySend(Unit)
        }
        try {
            withTimeout(10.seconds) {
                // The predicate is checked before any receive, so a state that already matches
                // returns at once. Otherwise each change for this account re-reads the state, and
                // after 10 s withTimeout throws TimeoutCancellationException.
                while (!predicate(statesController.getAccountStateOrNull(accountEntry))) changes.receive()
            }
        } finally {
            // The listener is removed on success, on timeout and on cancellation alike.
            disposable.dispose()
        }
    }

    override fun monitorChanges(): Flow<Unit> = accountDataStore.monitor()

    /**
     * Waits for the states controller's initialization before reading the account list.
     */
    override suspend fun getAvailableAccounts(): List<PasswordsAccountEntry> {
        statesController.awaitAccountsInitialized()
        return withContext(Dispatchers.IO) { accountsStorage.allAccounts }
    }

    override suspend fun getState(accountEntry: PasswordsAccountEntry): AccountState {
        statesController.awaitAccountsInitialized()
        return statesController.getAccountState(accountEntry)
    }

    override suspend fun getDefaultAccount(): PasswordsAccountEntry? =
        withContext(Dispatchers.IO) { accountsStorage.getDefaultAccount() }

    /**
     * A null entry returns false without touching storage; otherwise the result is whatever the
     * storage reports.
     */
    override suspend fun setDefaultAccount(accountEntry: PasswordsAccountEntry?): Boolean =
        withContext(Dispatchers.IO) { accountEntry != null && accountsStorage.setDefaultAccount(accountEntry) }

    /**
     * Returns the stored copy when there is one. On null it fetches the data through
     * updatePCloudAccountData, which also stores it.
     */
    override suspend fun getPCloudAccountData(accountEntry: PasswordsAccountEntry): PCloudAccountData =
        withContext(Dispatchers.IO) { accountDataStore.getPCloudAccountData(accountEntry) }
            ?: updatePCloudAccountData(accountEntry)

    override suspend fun getAccountData(accountEntry: PasswordsAccountEntry): PCloudPassAccountData? =
        withContext(Dispatchers.IO) { accountDataStore.getPCloudPassAccountData(accountEntry) }

    /**
     * Fetches the user info with the passwords token and overwrites the stored copy. The
     * two-factor methods call it after a change so the stored data follows the server.
     */
    override suspend fun updateAccountData(accountEntry: PasswordsAccountEntry): PCloudPassAccountData {
        val data = api.userInfo(passwordsToken(accountEntry)).result().user
        withContext(Dispatchers.IO) { accountDataStore.setPCloudPassAccountData(accountEntry, data) }
        return data
    }

    override suspend fun getPasswordsAccessToken(accountEntry: PasswordsAccountEntry): String =
        withContext(Dispatchers.IO) { passwordsToken(accountEntry) }

    /**
     * The read and the clear share one accountDataStore.execute block. The token is cleared only
     * if one is stored and target is null or equal to it, so a stored "b" with target "a" returns
     * false and stays. A caller holding an old token therefore cannot clear a newer one.
     */
    override suspend fun invalidatePasswordsAccessToken(accountEntry: PasswordsAccountEntry, target: String?): Boolean =
        withContext(Dispatchers.IO) {
            accountDataStore.execute {
                val token = getPasswordsAccessToken(accountEntry)
                token != null && (target == null || target == token) && setPasswordsAccessToken(accountEntry, null)
            }
        }

    override suspend fun updatePCloudAccountData(accountEntry: PasswordsAccountEntry): PCloudAccountData {
        // A restricted sign-in (the device limit's Get Premium) has only its temporary token.
        val data = checkNotNull(api.exchangePCloudToken(restrictedOrPasswordsToken(accountEntry)).result().pCloudAccountData)
        withContext(Dispatchers.IO) { accountDataStore.setPCloudAccountData(accountEntry, data) }
        return data
    }

    /**
     * Uses the same compare-and-clear as invalidatePasswordsAccessToken, applied to the stored
     * pCloud data.
     */
    override suspend fun invalidatePCloudAccountData(accountEntry: PasswordsAccountEntry, target: PCloudAccountData?): Boolean =
        withContext(Dispatchers.IO) {
            accountDataStore.execute {
                val data = getPCloudAccountData(accountEntry)
                data != null && (target == null || target == data) && setPCloudAccountData(accountEntry, null)
            }
        }

    /**
     * Merging in flowOf(Unit) adds one trigger at start besides the store's change signals. Null
     * values are dropped before they reach collectors.
     */
    override fun monitorPCloudAccountData(accountEntry: PasswordsAccountEntry): Flow<PCloudAccountData> =
        PCloudAccountDataFlow(merge(flowOf(Unit), accountDataStore.monitorPCloudAccountData()), this, accountEntry)
            .filterNotNull()

    /**
     * Drops the in-memory unlock data and then waits for any state other than Unlocked. An account
     * that was already locked returns on the first check.
     */
    override suspend fun lock(accountEntry: PasswordsAccountEntry) {
        statesController.awaitAccountsInitialized()
        statesController.removeUnlockData(accountEntry)
        awaitState(accountEntry) { it != AccountState.Unlocked }
    }

    override suspend fun unlock(accountEntry: PasswordsAccountEntry, password: String) {
        unlockWith(accountEntry) { passwordCrypto.decryptAccountKeys(it, password) }
    }

    override suspend fun unlock(accountEntry: PasswordsAccountEntry, recoveryWords: Seed) {
        unlockWith(accountEntry) { passwordCrypto.recoverAccountKeys(it, recoveryWords) }
    }

    /**
     * Shared by password, recovery-word and external unlock. Only Locked or Unlocked accounts
     * pass, so unlocking an unlocked account stores its keys again. Missing stored keys are
     * reported as Locked.
     */
    private suspend fun unlockWith(accountEntry: PasswordsAccountEntry, decrypt: (AccountData.MasterKeys) -> AccountKeys) {
        statesController.awaitAccountsInitialized()
        checkAccountState(accountEntry, AccountState.Locked, AccountState.Unlocked)
        val keys = withContext(Dispatchers.IO) { accountDataStore.getKeys(accountEntry) }
            ?: throw InvalidAccountStateException(AccountState.Locked)
        // Decryption runs on the Default dispatcher. If decrypt throws, storeUnlockData is never
        // reached and the state stays as it was.
        val accountKeys = withContext(Dispatchers.Default) { decrypt(keys) }
        statesController.storeUnlockData(accountEntry, accountKeys)
        awaitState(accountEntry) { it == AccountState.Unlocked }
    }

    /**
     * The token is read before the two-argument logout runs. Then the in-memory keys and the
     * session provider go, and the method waits until the account has no state at all.
     */
    override suspend fun logout(accountEntry: PasswordsAccountEntry) {
        val token = withContext(Dispatchers.IO) { accountDataStore.getPasswordsAccessToken(accountEntry) }
        logout(token, accountEntry)
        statesController.removeUnlockData(accountEntry)
        sessionStateProviders.remove(accountEntry)?.dispose()
        awaitState(accountEntry) { it == null }
    }

    override suspend fun getRestrictedAccessData(accountEntry: PasswordsAccountEntry): RestrictedAccessData? =
        withContext(Dispatchers.IO) { accountDataStore.getRestrictedAccessData(accountEntry) }

    /**
     * Continues the request that finishSignIn's restricted branch left behind. The request must
     * carry a temporary token, which first becomes the active device and then signs in again. The
     * request is removed only when finishSignIn returns normally; if it throws again, the request
     * stays.
     */
    override suspend fun liftAccessRestriction(requestId: String, unlockAccount: Boolean): PasswordsAccountEntry {
        val request = operations.get<AuthorizedRequest>(requestId)
        val tempToken = checkNotNull(request.restrictedAccessData?.tempToken) { "Access is not restricted." }
        api.setActiveDevice(tempToken).result()
        val response = login(request.email, request.accountKeys.privateKey, restrictedAccessToken = tempToken)
        return finishSignIn(request.id, response, request.keys.toMasterKeys(), request.accountKeys, false, unlockAccount)
            .also { operations.getOrNull<AccountOperation>(requestId)?.let(operations::remove) }
    }

    /**
     * The server is asked to send the code first, so the request is registered only if that call
     * succeeds.
     */
    override suspend fun createRegistrationRequest(email: String): AccountOperation {
        api.sendRegistrationCode(email, "1").result()
        return operations.register { AccountRegistrationRequest(it, email) }
    }

    override suspend fun enterRegistrationCode(requestId: String, code: String) {
        val request = operations.get<AccountRegistrationRequest>(requestId)
        api.validateRegistrationCode(request.email, code).result()
        // The update records the validated code on the stored request, where
        // finishRegistrationRequest reads it back through requireVerificationCode.
        operations.update<AccountOperation>(requestId) { EnterRegistrationCodeUpdate(code)(requestId, it) }
    }

    override suspend fun finishRegistrationRequest(requestId: String, password: String, setDefault: Boolean): Seed {
        val request = operations.get<AccountRegistrationRequest>(requestId)
        // requireVerificationCode reads the code recorded by enterRegistrationCode.
        val code = request.requireVerificationCode()
        // privateKey is the plain new key. keys holds that key encrypted with the password, plus
        // the public key, and only keys goes to the server.
        val (privateKey, keys) = newKeys(password)
        val time = timestamp()
        // The signature covers the e-mail and the base64Url forms of the public key and the
        // encrypted private key, signed with the new key.
        val signature = passwordCrypto.buildSignature(
            privateKey, PasswordsAccountsApi.ApiMethods.Register, time,
            request.email, keys.publicKey.base64Url(), keys.privateKey.base64Url()
        )
        val response = api.register(
            request.email, code, keys.publicKey, keys.privateKey, "1", time, signature,
            deviceLanguage(), deviceVersionInfo
        ).result()
        // finishSignIn stores the account and unlocks it with in-memory keys derived from the new
        // private key.
        finishSignIn(requestId, response, keys, accountKeysOf(privateKey), setDefault)
        operations.remove(request)
        // The recovery words are derived from the new plain private key, after the request has
        // already been removed.
        return passwordCrypto.generateSeed(privateKey)
    }

    /**
     * An e-mail reset has no target, so its later steps use the e-mail endpoints.
     */
    override suspend fun createAccountResetRequest(email: String): AccountOperation {
        api.sendAccountResetCode(email).result()
        return operations.register { AccountResetRequest(it, email) }
    }

    override suspend fun enterAccountResetCode(requestId: String, code: String) {
        val request = operations.get<AccountResetRequest>(requestId)
        // A target is present only when the reset was started from a signed-in account; that path
        // validates the code with the account's token.
        val target = request.target
        if (target != null) {
            api.validateAccountResetCodeForToken(passwordsToken(target), code).result()
        } else {
            api.validateAccountResetCode(request.email, code).result()
        }
        // Records the validated code on the request for finishAccountResetRequest.
        operations.update<AccountOperation>(requestId) { EnterAccountResetCodeUpdate(code)(requestId, it) }
    }

    /**
     * Starts a reset from a signed-in account with its token. The entry is kept as the request's
     * target, so later steps use the token endpoints.
     */
    override suspend fun createAccountResetRequest(accountEntry: PasswordsAccountEntry): AccountOperation {
        api.resetPasswordsAccount(passwordsToken(accountEntry)).result()
        return operations.register { AccountResetRequest(it, accountEntry.email, accountEntry) }
    }

    /** New keys replace the account's keys on the server; its old vault can no longer be read. */
    override suspend fun finishAccountResetRequest(requestId: String, password: String, setDefault: Boolean): Seed {
        // Follows the same key and signature steps as registration, except that the signature
        // covers the two keys without the e-mail.
        val request = operations.get<AccountResetRequest>(requestId)
        val code = request.requireVerificationCode()
        val (privateKey, keys) = newKeys(password)
        val time = timestamp()
        val signature = passwordCrypto.buildSignature(
            privateKey, PasswordsAccountsApi.ApiMethods.AccountReset, time,
            keys.publicKey.base64Url(), keys.privateKey.base64Url()
        )
        val target = request.target
        val response = if (target != null) {
            api.accountResetWithToken(passwordsToken(target), code, keys.publicKey, keys.privateKey, time, signature, deviceVersionInfo)
        } else {
            api.accountReset(request.email, code, keys.publicKey, keys.privateKey, time, signature, deviceVersionInfo)
        }.result()
        // The account's local data (keys, database key) go with the old keys.
        target?.let { statesController.removeUnlockData(it) }
        // finishSignIn stores the new encrypted keys and unlocks the account with the new
        // in-memory keys.
        finishSignIn(requestId, response, keys, accountKeysOf(privateKey), setDefault)
        operations.remove(request)
        return passwordCrypto.generateSeed(privateKey)
    }

    /**
     * The token read here is kept in the request, so the enter and finish steps send that same
     * token.
     */
    override suspend fun createAccountDeleteRequest(accountEntry: PasswordsAccountEntry): AccountOperation {
        val token = passwordsToken(accountEntry)
        api.sendAccountDeleteCode(token).result()
        return operations.register { AccountDeleteRequest(it, accountEntry, token) }
    }

    override suspend fun enterAccountDeleteCode(requestId: String, code: String) {
        val request = operations.get<AccountDeleteRequest>(requestId)
        // Validates with the token kept in the request, not the account's current one.
        api.validateAccountDeleteCode(request.accessToken, code).result()
        operations.update<AccountOperation>(requestId) { EnterAccountDeleteCodeUpdate(code)(requestId, it) }
    }

    /**
     * The server deletion comes first, so a failed call leaves everything local in place. After it
     * succeed the request, unlock data, session provider and Android account are removed in turn.
     * The method then waits until the account has no state.
     */
    override suspend fun finishAccountDeleteRequest(requestId: String) {
        val request = operations.get<AccountDeleteRequest>(requestId)
        // A deletion request always has a target, because createAccountDeleteRequest sets it from
        // the entry.
        val account = checkNotNull(request.target)
        api.accountDelete(request.accessToken, request.requireVerificationCode()).result()
        operations.remove(request)
        statesController.removeUnlockData(account)
        sessionStateProviders.remove(account)?.dispose()
        withContext(Dispatchers.IO) { accountsStorage.removeAccount(account) }
        awaitState(account) { it == null }
    }

    override suspend fun verifyRecoveryWords(accountEntry: PasswordsAccountEntry, recoveryWords: List<String>): Seed =
        withContext(Dispatchers.Default) { wordsToSeed(recoveryWords, accountEntry) }

    /**
     * The key is decrypted and then discarded, so this method's only result is whatever
     * masterPrivateKey throws.
     */
    override suspend fun verifyPassword(accountEntry: PasswordsAccountEntry, password: String) {
        masterPrivateKey(accountEntry, password)
    }

    override suspend fun getRecoveryWords(accountEntry: PasswordsAccountEntry, password: String): Seed =
        passwordCrypto.generateSeed(masterPrivateKey(accountEntry, password))

    /**
     * Needs only the stored encrypted keys and the password, so it also works on a locked account.
     * Missing keys are reported as Locked.
     */
    private suspend fun masterPrivateKey(accountEntry: PasswordsAccountEntry, password: String): PrivateKey {
        val keys = withContext(Dispatchers.IO) { accountDataStore.getKeys(accountEntry) }
            ?: throw InvalidAccountStateException(AccountState.Locked)
        return withContext(Dispatchers.Default) { passwordCrypto.decryptMasterPrivateKey(keys, password) }
    }

    override suspend fun sendFeedback(email: String, category: String, message: String, name: String?) {
        api.sendFeedback(email, category, message, name).result()
    }

    /**
     * Reads the secret from the pending request; no server call is made.
     */
    override suspend fun getTwoFactorSecret(requestId: String): String =
        operations.get<TwoFactorSetupRequest>(requestId).secretCode

    /**
     * Decrypting the key checks the password first. The generate call is signed over its method
     * and timestamp alone. The request keeps the secret, the plain key, the token and the QR code
     * URL for finishTwoFactorSetup.
     */
    override suspend fun startTwoFactorSetup(accountEntry: PasswordsAccountEntry, password: String): AccountOperation {
        val privateKey = masterPrivateKey(accountEntry, password)
        val token = passwordsToken(accountEntry)
        val time = timestamp()
        val signature = passwordCrypto.buildSignature(privateKey, PasswordsAccountsApi.ApiMethods.Generate2FASecret, time)
        val response = api.generate2FASecret(token, time, signature).result()
        return operations.register {
            TwoFactorSetupRequest(it, accountEntry, response.secret, privateKey, token, response.qrCodeUrl)
        }
    }

    override suspend fun finishTwoFactorSetup(requestId: String, verificationCode: String): List<TwoFactorRecoveryCode> {
        val request = operations.get<TwoFactorSetupRequest>(requestId)
        val time = timestamp()
        // The activation signature covers the code the user entered and the secret that
        // generate2FASecret returned.
        val signature = passwordCrypto.buildSignature(
            request.privateKey, PasswordsAccountsApi.ApiMethods.Activate2FA, time, verificationCode, request.secretCode
        )
        val codes = api.activate2FA(request.passwordsToken, verificationCode, request.secretCode, time, signature).result().codes
        // The request is removed only after activation succeeds; the user info is then refetched
        // so it reflects two-factor sign-in.
        operations.remove(request)
        updateAccountData(request.target)
        return codes
    }

    override suspend fun verifyTwoFactorWithRecoveryCode(requestId: String, recoveryCode: String, trustDevice: Boolean): AccountOperation {
        val request = operations.get<TwoFactorVerificationRequest>(requestId)
        val response = api.verify2FATokenUsingRecoveryCode(request.twoFactorToken, recoveryCode).result()
        // Replaces the verification request under the same id with an authorized one built from
        // the response and trustDevice, and returns it so the caller can continue the sign-in.
        return operations.update<AccountOperation>(requestId) { TwoFactorAuthorizationUpdate(response, trustDevice)(requestId, it) }
    }

    override suspend fun verifyTwoFactorWithCode(requestId: String, code: String, trustDevice: Boolean): AccountOperation {
        val request = operations.get<TwoFactorVerificationRequest>(requestId)
        val response = api.verify2FATokenUsingCode(request.twoFactorToken, code).result()
        return operations.update<AccountOperation>(requestId) { TwoFactorAuthorizationUpdate(response, trustDevice)(requestId, it) }
    }

    /** Signs [method] ("method.timestamp") with the unlocked account's key, for the two-factor settings. */
    private suspend fun <T : ApiResponse> signed(
        accountEntry: PasswordsAccountEntry,
        method: String,
        call: PasswordsAccountsApi.(token: String, timestamp: Long, signature: ByteString) -> Call<T>,
    ): T {
        // Uses the in-memory keys, so these settings depend on the account being unlocked.
        val privateKey = statesController.getAccountKeys(accountEntry).privateKey
        val time = timestamp()
        return api.call(passwordsToken(accountEntry), time, passwordCrypto.buildSignature(privateKey, method, time)).result()
    }

    /**
     * Turns two-factor sign-in off, then refetches the user info so the stored copy matches.
     */
    override suspend fun disableTwoFactorAuthentication(accountEntry: PasswordsAccountEntry) {
        signed(accountEntry, PasswordsAccountsApi.ApiMethods.Deactivate2FA) { token, time, signature -> deactivate2FA(token, time, signature) }
        updateAccountData(accountEntry)
    }

    override suspend fun getTwoFactorRecoveryCodes(accountEntry: PasswordsAccountEntry): List<TwoFactorRecoveryCode> =
        signed(accountEntry, PasswordsAccountsApi.ApiMethods.Get2FARecoveryCodes) { token, time, signature ->
            get2FARecoveryCodes(token, time, signature)
        }.codes

    override suspend fun resetTwoFactorRecoveryCodes(accountEntry: PasswordsAccountEntry): List<TwoFactorRecoveryCode> =
        signed(accountEntry, PasswordsAccountsApi.ApiMethods.Reset2FARecoveryCodes) { token, time, signature ->
            reset2FARecoveryCodes(token, time, signature)
        }.codes

    /**
     * For any state but Unlocked, including an account with no state, this returns null instead of
     * throwing.
     */
    override suspend fun getAccountKeys(accountEntry: PasswordsAccountEntry): AccountKeys? {
        statesController.awaitAccountsInitialized()
        return if (statesController.getAccountStateOrNull(accountEntry) == AccountState.Unlocked) {
            statesController.getAccountKeys(accountEntry)
        } else {
            null
        }
    }

    /**
     * Looks up the account's encrypted keys by e-mail. An account with two-factor sign-in on gets
     * a [TwoFactorVerificationRequest] first, reported as [TwoFactorAuthenticationRequiredException].
     */
    override suspend fun startSignIn(email: String, target: PasswordsAccountEntry?): AccountOperation {
        // Uses a raw await instead of result(), because a two-factor demand and missing master
        // keys must be handled before the general failure check.
        val response = withContext(Dispatchers.IO) { api.loadKeysForEmail(email, deviceVersionInfo).await() }
        if (response.hasTwoFactorToken) {
            throw TwoFactorAuthenticationRequiredException(operations.register {
                TwoFactorVerificationRequest(it, email, target, response.twoFactorToken)
            })
        }
        // The e-mail has an account with no master keys, so a registration request for the same
        // e-mail is handed back inside the exception.
        if (response.resultCode() == MASTER_KEYS_NOT_SET) {
            throw MasterKeysNotSetException(operations.register { AccountRegistrationRequest(it, email) })
        }
        try {
            response.throwIfUnsuccessful()
        } catch (e: ApiException) {
            throw e.toAccountException()
        }
        // The request keeps the whole response, and signInWithPassword and signInWithRecoveryWords
        // decrypt the keys from it.
        return operations.register { AuthorizationLoginRequest(it, email, target, response) }
    }

    override suspend fun signInWithPassword(requestId: String, password: String, setDefault: Boolean): PasswordsAccountEntry {
        // The request is removed only after the sign-in succeeds, so a failed password attempt can
        // retry under the same id.
        val request = operations.get<LoginRequestWithKeys>(requestId)
        val accountKeys = withContext(Dispatchers.Default) { passwordCrypto.decryptAccountKeys(request.keys, password) }
        return signIn(request, accountKeys, setDefault).also { operations.remove(request) }
    }

    /**
     * Signs in with the keys the words regenerate. The request stays, as an [AuthorizedRequest],
     * for [finishAccountRecovery] to set the new master password.
     */
    override suspend fun signInWithRecoveryWords(requestId: String, recoveryWords: List<String>, setDefault: Boolean): PasswordsAccountEntry {
        val request = operations.get<LoginRequestWithKeys>(requestId)
        val accountKeys = withContext(Dispatchers.Default) { passwordCrypto.recoverAccountKeys(request.keys, Seed(recoveryWords)) }
        // The login is signed with the recovered key; finishSignIn stores the account without
        // unlocking it.
        val response = login(request.email, accountKeys.privateKey, request)
        val accountEntry = finishSignIn(requestId, response, request.keys.toMasterKeys(), accountKeys, setDefault, unlock = false)
        // The update keeps the entry, response and keys on the request under the same id, and
        // finishAccountRecovery reads them from there.
        operations.update<AccountOperation>(requestId) { AuthenticateLoginRequestUpdate(accountEntry, response, accountKeys)(requestId, it) }
        return accountEntry
    }

    private suspend fun signIn(request: LoginRequestWithKeys, accountKeys: AccountKeys, setDefault: Boolean): PasswordsAccountEntry {
        val response = login(request.email, accountKeys.privateKey, request)
        return finishSignIn(request.id, response, request.keys.toMasterKeys(), accountKeys, setDefault)
    }

    /** user/login, signed "user/login.timestamp.email" by the account's key. */
    private suspend fun login(
        email: String,
        privateKey: PrivateKey,
        request: LoginRequest? = null,
        restrictedAccessToken: String? = null,
    ): SignInResponse {
        val time = timestamp()
        val signature = passwordCrypto.buildSignature(privateKey, PasswordsAccountsApi.ApiMethods.Login, time, email)
        // Only a request of type AuthorizationLoginRequest carries the two-factor verification
        // token and the trust choice; every other caller sends nulls.
        val authorization = request as? AuthorizationLoginRequest
        val response = withContext(Dispatchers.IO) {
            api.login(
                email,
                twoFactorVerificationToken = authorization?.twoFactorVerificationToken,
                restrictedAccessToken = restrictedAccessToken,
                trustDevice = authorization?.trustDevice,
                signature = signature,
                timestamp = time,
                info = deviceVersionInfo
            ).await()
        }
        // A two-factor demand at login registers a fresh verification request and keeps the
        // original target.
        if (response.hasTwoFactorToken) {
            throw TwoFactorAuthenticationRequiredException(operations.register {
                TwoFactorVerificationRequest(it, email, request?.target, response.twoFactorToken)
            })
        }
        // A response with restricted-access data skips the failure check and goes back to
        // finishSignIn, which stores it and then throws RestrictedAccessException.
        if (!response.hasRestrictedAccessData) {
            try {
                response.throwIfUnsuccessful()
            } catch (e: ApiException) {
                throw e.toAccountException()
            }
        }
        return response
    }

    /**
     * Stores the signed-in account: the Android account, then its token (or restricted-access
     * data), keys, user info and a new database key; with [accountKeys] the account is unlocked.
     * A restricted sign-in ends in [RestrictedAccessException] once stored.
     */
    private suspend fun finishSignIn(
        requestId: String,
        response: SignInResponse,
        keys: AccountData.MasterKeys,
        accountKeys: AccountKeys,
        setDefault: Boolean,
        unlock: Boolean = true,
    ): PasswordsAccountEntry {
        // A response with no user info fails here, before anything is stored.
        val accountData = checkNotNull(response.accountData) { "Missing user info." }
        val accountEntry = accountData.toAccountEntry()
        // This is null for an ordinary sign-in, and it chooses between storing the token and
        // storing the restricted-access data.
        val restrictedAccessData = (response as AccessTokenResponse).restrictedAccessData
        statesController.awaitAccountsInitialized()
        // The Android account is stored first, and the data store waits until it knows the account
        // before the token, keys and database key are written.
        accountsStorage.storeAccount(accountEntry, setDefault)
        accountDataStore.awaitAccountStored(accountEntry)
        // The lambda makes a 32-byte key from SecureRandom, and the store decides whether to call
        // it.
        accountDataStore.storeAccountSetupResults(
            accountEntry,
            accountData,
            token = if (restrictedAccessData == null) response.accessToken else null,
            restrictedAccessData = restrictedAccessData,
            keys = keys,
        ) { ByteArray(32).also { random.nextBytes(it) }.toByteString() }
        if (restrictedAccessData != null) {
            // liftAccessRestriction continues this request.
            operations.update<AccountOperation>(requestId) { AuthenticateLoginRequestUpdate(accountEntry, response, accountKeys)(requestId, it) }
            // Waits for Limited before throwing, so a caller that catches the exception finds the
            // account already in that state.
            awaitState(accountEntry) { it == AccountState.Limited }
            throw RestrictedAccessException(accountEntry, restrictedAccessData)
        }
        if (unlock) {
            // Keys from an earlier session are dropped before the new ones are stored, for example
            // when signing in again to an account that is already unlocked.
            statesController.removeUnlockData(accountEntry)
            statesController.storeUnlockData(accountEntry, accountKeys)
            awaitState(accountEntry) { it == AccountState.Unlocked }
        } else {
            // Without unlocking, the method waits for any state that shows a stored account whose
            // token is not marked invalid.
            awaitState(accountEntry) { it != null && it != AccountState.InvalidToken }
        }
        return accountEntry
    }

    /**
     * Builds the in-memory keys from a plain private key by deriving its public key and inverse
     * key.
     */
    private fun accountKeysOf(privateKey: PrivateKey): AccountKeys = AccountKeys(
        privateKey = privateKey,
        publicKey = passwordCrypto.generatePublicKey(privateKey),
        inversePrivateKey = passwordCrypto.inversePrivateKey(privateKey)
    )

    /**
     * Keeps only the encrypted private key and the public key from the server's key data.
     */
    private fun EncryptedAccountKeysData.toMasterKeys() = AccountData.MasterKeys(privateKey, publicKey)

    /**
     * Makes a new random private key. The pair holds that plain key, plus its encrypted form and
     * the public key bytes for the server.
     */
    private fun newKeys(password: String): Pair<PrivateKey, AccountData.MasterKeys> {
        val privateKey = passwordCrypto.generatePrivateKey()
        val publicKey = passwordCrypto.generatePublicKey(privateKey).data
        return privateKey to AccountData.MasterKeys(passwordCrypto.encryptPrivateKey(privateKey, password), publicKey)
    }

    override suspend fun sendVerificationEmail(accountEntry: PasswordsAccountEntry) {
        api.sendVerificationEmail(passwordsToken(accountEntry)).result()
    }

    /**
     * The current password decrypts the plain key, which changeKeys then encrypts again with the
     * new password.
     */
    override suspend fun changeMasterPassword(accountEntry: PasswordsAccountEntry, currentPassword: String, newPassword: String) {
        changeKeys(accountEntry, masterPrivateKey(accountEntry, currentPassword), newPassword)
    }

    /**
     * The recovery words rebuild the plain key from the stored keys, so the current password is
     * not needed.
     */
    override suspend fun changeMasterPassword(accountEntry: PasswordsAccountEntry, recoveryWords: Seed, newPassword: String) {
        val keys = withContext(Dispatchers.IO) { accountDataStore.getKeys(accountEntry) }
            ?: throw InvalidAccountStateException(AccountState.Locked)
        changeKeys(accountEntry, passwordCrypto.recoverPrivateKey(keys, recoveryWords), newPassword)
    }

    /** Sends the private key encrypted with [newPassword] (user/changekeys, signed by the key). */
    private suspend fun changeKeys(accountEntry: PasswordsAccountEntry, privateKey: PrivateKey, newPassword: String) {
        // The public key is derived from the same private key, so the server gets an unchanged
        // public key and only a new encryption of the private key.
        val publicKey = passwordCrypto.generatePublicKey(privateKey).data
        val encrypted = withContext(Dispatchers.Default) { passwordCrypto.encryptPrivateKey(privateKey, newPassword) }
        val time = timestamp()
        val signature = passwordCrypto.buildSignature(
            privateKey, PasswordsAccountsApi.ApiMethods.ChangeKeys, time, publicKey.base64Url(), encrypted.base64Url()
        )
        // The local keys are replaced only after the server accepts the change. If the call
        // throws, they stay encrypted with the old password.
        api.changeKeysWithToken(passwordsToken(accountEntry), publicKey, encrypted, time, signature).result()
        withContext(Dispatchers.IO) { accountDataStore.setKeys(accountEntry, AccountData.MasterKeys(encrypted, publicKey)) }
    }

    override suspend fun startExternalAuthentication(accountEntry: PasswordsAccountEntry, type: String): KeyedAuthRequest<PasswordsAccountEntry> {
        // Checks the state without waiting for initialization, unlike unlockWith.
        checkAccountState(accountEntry, AccountState.Locked, AccountState.Unlocked)
        return externalAuthController.startAuthentication(accountEntry, type)
    }

    override suspend fun startExternalAuthenticationSetup(
        accountEntry: PasswordsAccountEntry,
        type: String,
        recoveryWords: Seed
    ): KeyedAuthRequest<PasswordsAccountEntry> {
        val keys = withContext(Dispatchers.IO) { accountDataStore.getKeys(accountEntry) }
            ?: throw InvalidAccountStateException(AccountState.Locked)
        val privateKey = passwordCrypto.recoverPrivateKey(keys, recoveryWords)
        // The plain private key bytes go to the external controller, and
        // finishExternalAuthentication gets them back.
        return externalAuthController.startSetup(accountEntry, type, InputData(privateKey.data))
    }

    override suspend fun startExternalAuthenticationSetup(
        accountEntry: PasswordsAccountEntry,
        type: String,
        masterPassword: String
    ): KeyedAuthRequest<PasswordsAccountEntry> =
        externalAuthController.startSetup(accountEntry, type, InputData(masterPrivateKey(accountEntry, masterPassword).data))

    override suspend fun finishExternalAuthenticationSetup(authRequest: KeyedAuthRequest<PasswordsAccountEntry>) {
        externalAuthController.finishSetup(authRequest)
    }

    /** The stored master private key comes back from the external operation and unlocks the account. */
    override suspend fun finishExternalAuthentication(authRequest: KeyedAuthRequest<PasswordsAccountEntry>) {
        // The returned bytes are checked against the stored public key before unlockWith stores
        // them. A throw from verifyPrivateKey leaves the account as it was.
        val privateKeyData = externalAuthController.finishAuthentication(authRequest).data
        unlockWith(authRequest.target) { keys ->
            val privateKey = PrivateKey(privateKeyData)
            passwordCrypto.verifyPrivateKey(privateKey, com.jallevo.pass.PublicKey(keys.publicKey))
            accountKeysOf(privateKey)
        }
    }

    override fun monitorExternalAuthState(accountEntry: PasswordsAccountEntry, type: String?): Flow<Boolean> =
        externalAuthController.monitor(accountEntry, type)

    override suspend fun hasEnabledExternalAuth(accountEntry: PasswordsAccountEntry, type: String?): Boolean =
        externalAuthController.isEnabled(accountEntry, type)

    override suspend fun disableExternalAuth(accountEntry: PasswordsAccountEntry, type: String?): Boolean =
        externalAuthController.disable(accountEntry, type)

    override suspend fun listActiveTokens(accountEntry: PasswordsAccountEntry): List<TokenData> =
        api.listActiveTokens(passwordsToken(accountEntry)).result().activeTokens

    override suspend fun setActiveDevice(accountEntry: PasswordsAccountEntry) {
        val token = restrictedOrPasswordsToken(accountEntry)
        api.setActiveDevice(token).result()
    }

    /** A restricted sign-in's temporary token where it has one, else the passwords token. */
    private suspend fun restrictedOrPasswordsToken(accountEntry: PasswordsAccountEntry): String = withContext(Dispatchers.IO) {
        // The temporary token is preferred, so an account limited by restricted access still
        // reaches the server.
        accountDataStore.getRestrictedAccessData(accountEntry)?.tempToken ?: passwordsToken(accountEntry)
    }

    /**
     * Returns the same provider for an account until logout or deletion disposes it; the next call
     * after that makes a new one.
     */
    override fun getAccountSessionStateProvider(accountEntry: PasswordsAccountEntry): SessionStateProvider =
        sessionStateProviders.computeIfAbsent(accountEntry) { DefaultAccountSessionStateProvider(it) }

    // An empty id (a flow started afresh, with no request to resume) resolves to no operation.
    override fun resolveAccountOperation(requestId: String): AccountOperation? = if (requestId.isEmpty()) null else
        operations.getOrNull<AccountOperation>(requestId) ?: throw SignInRequestExpiredException(requestId)

    /** Sets the new master password after a sign-in with the recovery words. */
    override suspend fun finishAccountRecovery(requestId: String, newPassword: String, unlockAccount: Boolean): PasswordsAccountEntry {
        // The request comes from signInWithRecoveryWords and holds the plain keys. changeKeys
        // encrypts them with the new password and updates the server and the local store.
        val request = operations.get<AuthorizedRequest>(requestId)
        changeKeys(request.target, request.accountKeys.privateKey, newPassword)
        operations.remove(request)
        // Unlocking is optional. When asked for, old unlock data is cleared before the recovered
        // keys are stored, as in finishSignIn.
        if (unlockAccount) {
            statesController.removeUnlockData(request.target)
            statesController.storeUnlockData(request.target, request.accountKeys)
            awaitState(request.target) { it == AccountState.Unlocked }
        }
        return request.target
    }

    override fun addOnAccountStateChangedListener(
        listener: (account: PasswordsAccountEntry, oldState: AccountState, newState: AccountState) -> Unit
    ): Disposable = statesController.addOnAccountStateChangedListener(listener)

    /**
     * The database key is read on the IO dispatcher and returned as a byte array.
     */
    override suspend fun getDatabaseKey(target: PasswordsAccountEntry): ByteArray =
        withContext(Dispatchers.IO) { databaseKey(target).toByteArray() }

    companion object {
        /**
         * Compared with the raw result code in startSignIn before throwIfUnsuccessful runs.
         */
        private const val MASTER_KEYS_NOT_SET = 2006L

        /** Result codes meaning the token (or the sign-in) is no longer accepted. */
        val ApiException.isLoginError: Boolean
            get() = errorCode == 1000 || errorCode == 2000

        /** The prefix the external (biometric) unlock data starts with, per account and type. */
        fun buildExternalAuthMagic(passwordsAccount: PasswordsAccountEntry, type: String): ByteString =
            "pass:${passwordsAccount.locationId}-${passwordsAccount.id}:$type:".encodeUtf8()

        /**
         * Maps known codes to typed exceptions, so 2019 becomes TooManyAttemptsException. A code
         * with no entry falls to else and returns the receiver, so result() rethrows the same
         * ApiException.
         */
        private fun ApiException.toAccountException(): Exception = when (errorCode) {
            1016 -> InvalidCodeException()
            2011 -> EmailAlreadyVerifiedException()
            2015 -> EmailNotVerifiedException()
            2016 -> EmailAlreadyTakenException()
            2019 -> TooManyAttemptsException()
            2038 -> TwoFactorVerificationCodeInvalidException()
            2039 -> TwoFactorAuthAlreadyActiveException()
            2041 -> TwoFactorAuthTokenExpiredException()
            2043 -> TwoFactorRecoveryCodeAlreadyUsedException()
            else -> this
        }
    }
}
