/*
 * Declares the account contract for the passwords service and adds extension helpers built only on
 * that contract. Multi-step flows come in start or create, then enter, then finish calls. The
 * helpers show the link: the id of the AccountOperation from startSignIn is passed as requestId to
 * a signIn call. monitorStatus turns the listener callback plus getState into a Flow of state
 * pairs, and awaitAccountState waits on that flow. hasAccount and refreshPasswordsToken each
 * combine two calls of the interface.
 */
package com.jallevo.pass.accounts

import com.jallevo.account.KeyedAuthRequest
import com.jallevo.pass.Seed
import com.jallevo.pass.accounts.api.TokenData
import com.jallevo.pass.accounts.AccountState.Companion.precedes
import com.jallevo.pass.accounts.AccountState.Companion.superceeds
import com.jallevo.utils.Disposable
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeout
import kotlin.time.Duration

interface AccountManager {
    /**
     * Emissions carry no payload, so a collector has to re-query whatever data it needs after each
     * signal.
     */
    fun monitorChanges(): Flow<Unit>

    suspend fun getAvailableAccounts(): List<PasswordsAccountEntry>

    suspend fun getState(accountEntry: PasswordsAccountEntry): AccountState

    /**
     * Nullable because there may be no default account; setDefaultAccount likewise accepts null.
     */
    suspend fun getDefaultAccount(): PasswordsAccountEntry?

    suspend fun setDefaultAccount(accountEntry: PasswordsAccountEntry?): Boolean

    suspend fun getPCloudAccountData(accountEntry: PasswordsAccountEntry): PCloudAccountData

    /**
     * Unlike updateAccountData, this may return null, so callers must handle an account with no
     * stored data.
     */
    suspend fun getAccountData(accountEntry: PasswordsAccountEntry): PCloudPassAccountData?

    suspend fun updateAccountData(accountEntry: PasswordsAccountEntry): PCloudPassAccountData

    suspend fun getPasswordsAccessToken(accountEntry: PasswordsAccountEntry): String

    suspend fun invalidatePasswordsAccessToken(
        accountEntry: PasswordsAccountEntry,
        target: String? = null
    ): Boolean

    /**
     * Returns the same type that monitorPCloudAccountData streams and invalidatePCloudAccountData
     * takes as its optional target.
     */
    suspend fun updatePCloudAccountData(accountEntry: PasswordsAccountEntry): PCloudAccountData

    suspend fun invalidatePCloudAccountData(
        accountEntry: PasswordsAccountEntry,
        target: PCloudAccountData? = null
    ): Boolean

    fun monitorPCloudAccountData(accountEntry: PasswordsAccountEntry): Flow<PCloudAccountData>

    suspend fun lock(accountEntry: PasswordsAccountEntry)

    suspend fun unlock(accountEntry: PasswordsAccountEntry, password: String)

    suspend fun unlock(accountEntry: PasswordsAccountEntry, recoveryWords: Seed)

    suspend fun logout(accountEntry: PasswordsAccountEntry)

    suspend fun getRestrictedAccessData(accountEntry: PasswordsAccountEntry): RestrictedAccessData?

    suspend fun liftAccessRestriction(
        requestId: String,
        unlockAccount: Boolean = true
    ): PasswordsAccountEntry

    /**
     * The returned AccountOperation carries the id that the matching enter and finish calls take
     * as requestId, as refreshPasswordsToken does with startSignIn.
     */
    suspend fun createRegistrationRequest(email: String): AccountOperation

    suspend fun enterRegistrationCode(requestId: String, code: String)

    /**
     * Returns a Seed, the type accepted by the recovery-words overloads of unlock,
     * changeMasterPassword and startExternalAuthenticationSetup.
     */
    suspend fun finishRegistrationRequest(
        requestId: String,
        password: String,
        setDefault: Boolean = false
    ): Seed

    suspend fun createAccountResetRequest(email: String): AccountOperation

    suspend fun enterAccountResetCode(requestId: String, code: String)

    suspend fun createAccountResetRequest(accountEntry: PasswordsAccountEntry): AccountOperation

    suspend fun finishAccountResetRequest(
        requestId: String,
        password: String,
        setDefault: Boolean = false
    ): Seed

    suspend fun createAccountDeleteRequest(accountEntry: PasswordsAccountEntry): AccountOperation

    suspend fun enterAccountDeleteCode(requestId: String, code: String)

    suspend fun finishAccountDeleteRequest(requestId: String)

    /**
     * Takes the words as plain strings and returns a Seed, which the Seed-typed overloads
     * elsewhere in this interface accept.
     */
    suspend fun verifyRecoveryWords(
        accountEntry: PasswordsAccountEntry,
        recoveryWords: List<String>
    ): Seed

    suspend fun verifyPassword(accountEntry: PasswordsAccountEntry, password: String)

    suspend fun getRecoveryWords(accountEntry: PasswordsAccountEntry, password: String): Seed

    suspend fun sendFeedback(
        email: String,
        category: String,
        message: String,
        name: String? = null
    )

    suspend fun getTwoFactorSecret(requestId: String): String

    suspend fun startTwoFactorSetup(
        accountEntry: PasswordsAccountEntry,
        password: String
    ): AccountOperation

    suspend fun finishTwoFactorSetup(
        requestId: String,
        verificationCode: String
    ): List<TwoFactorRecoveryCode>

    suspend fun verifyTwoFactorWithRecoveryCode(
        requestId: String,
        recoveryCode: String,
        trustDevice: Boolean
    ): AccountOperation

    suspend fun verifyTwoFactorWithCode(
        requestId: String,
        code: String,
        trustDevice: Boolean
    ): AccountOperation

    suspend fun disableTwoFactorAuthentication(accountEntry: PasswordsAccountEntry)

    suspend fun getTwoFactorRecoveryCodes(accountEntry: PasswordsAccountEntry): List<TwoFactorRecoveryCode>

    suspend fun resetTwoFactorRecoveryCodes(accountEntry: PasswordsAccountEntry): List<TwoFactorRecoveryCode>

    suspend fun getAccountKeys(accountEntry: PasswordsAccountEntry): AccountKeys?

    suspend fun startSignIn(
        email: String,
        target: PasswordsAccountEntry? = null
    ): AccountOperation

    suspend fun signInWithPassword(
        requestId: String,
        password: String,
        setDefault: Boolean = false
    ): PasswordsAccountEntry

    suspend fun signInWithRecoveryWords(
        requestId: String,
        recoveryWords: List<String>,
        setDefault: Boolean = false
    ): PasswordsAccountEntry

    suspend fun sendVerificationEmail(accountEntry: PasswordsAccountEntry)

    suspend fun changeMasterPassword(
        accountEntry: PasswordsAccountEntry,
        currentPassword: String,
        newPassword: String
    )

    suspend fun changeMasterPassword(
        accountEntry: PasswordsAccountEntry,
        recoveryWords: Seed,
        newPassword: String
    )

    /**
     * The KeyedAuthRequest returned by the start calls is the value the matching finish call takes
     * back.
     */
    suspend fun startExternalAuthentication(
        accountEntry: PasswordsAccountEntry,
        type: String
    ): KeyedAuthRequest<PasswordsAccountEntry>

    suspend fun startExternalAuthenticationSetup(
        accountEntry: PasswordsAccountEntry,
        type: String,
        recoveryWords: Seed
    ): KeyedAuthRequest<PasswordsAccountEntry>

    suspend fun startExternalAuthenticationSetup(
        accountEntry: PasswordsAccountEntry,
        type: String,
        masterPassword: String
    ): KeyedAuthRequest<PasswordsAccountEntry>

    suspend fun finishExternalAuthenticationSetup(authRequest: KeyedAuthRequest<PasswordsAccountEntry>)

    suspend fun finishExternalAuthentication(authRequest: KeyedAuthRequest<PasswordsAccountEntry>)

    fun monitorExternalAuthState(
        accountEntry: PasswordsAccountEntry,
        type: String? = null
    ): Flow<Boolean>

    suspend fun hasEnabledExternalAuth(
        accountEntry: PasswordsAccountEntry,
        type: String? = null
    ): Boolean

    suspend fun disableExternalAuth(
        accountEntry: PasswordsAccountEntry,
        type: String? = null
    ): Boolean

    suspend fun listActiveTokens(accountEntry: PasswordsAccountEntry): List<TokenData>

    suspend fun setActiveDevice(accountEntry: PasswordsAccountEntry)

    fun getAccountSessionStateProvider(accountEntry: PasswordsAccountEntry): SessionStateProvider

    /**
     * Non-suspending and nullable, so callers must handle a request id that yields no operation.
     */
    fun resolveAccountOperation(requestId: String): AccountOperation?

    suspend fun finishAccountRecovery(
        requestId: String,
        newPassword: String,
        unlockAccount: Boolean = true
    ): PasswordsAccountEntry

    /**
     * The returned Disposable is the only way to unregister the listener. monitorStatus disposes
     * it in a finally block so that no callbacks outlive the flow.
     */
    fun addOnAccountStateChangedListener(
        listener: (
            account: PasswordsAccountEntry,
            oldState: AccountState,
            newState: AccountState
        ) -> Unit
    ): Disposable

    suspend fun getDatabaseKey(target: PasswordsAccountEntry): ByteArray

    companion object {

        /**
         * Membership uses List.contains, so it relies on the equals of PasswordsAccountEntry and
         * fetches the full list on every call.
         */
        suspend fun AccountManager.hasAccount(accountEntry: PasswordsAccountEntry): Boolean =
            getAvailableAccounts().contains(accountEntry)

        // Emits the current state first, then every state change of the target account.
        fun AccountManager.monitorStatus(target: PasswordsAccountEntry): Flow<AccountStates> =
            channelFlow {
                // The listener is registered before getState runs, so a change that happens while
                // the current state is being read is still delivered. The callback is a plain
                // function, not a coroutine, so it sends with trySendBlocking and drops events for
                // other accounts.
                val disposable = addOnAccountStateChangedListener { account, oldState, newState ->
                    if (account == target) {
                        // Pairs the old and new state into an AccountStates value.
                        // awaitAccountState matches on the second component of that value.
                        trySendBlocking(oldState precedes newState).getOrThrow()
                    }
                }
                try {
                    val state = getState(target)
                    // The current state is paired with itself, so the first emission has the same
                    // shape as later change events.
                    trySendBlocking(state superceeds state).getOrThrow()
                    // Keeps the producer running until the collector cancels; if the block
                    // returned, channelFlow would complete and the listener would be disposed at
                    // once.
                    awaitCancellation()
                } finally {
                    disposable.dispose()
                }
            }.buffer(Channel.UNLIMITED, BufferOverflow.SUSPEND).distinctUntilChanged()

        /**
         * Arguments are evaluated in order: startSignIn runs first, then getDefaultAccount.
         * setDefault is true only if this entry is already the default, so refreshing keeps its
         * default status.
         */
        suspend fun AccountManager.refreshPasswordsToken(
            accountEntry: PasswordsAccountEntry,
            credential: String
        ): PasswordsAccountEntry = signInWithPassword(
            requestId = startSignIn(accountEntry.email, accountEntry).id,
            password = credential,
            setDefault = getDefaultAccount() == accountEntry
        )

        /**
         * Leaves setDefault at its default of false, unlike the password overload, which keeps the
         * current default status.
         */
        suspend fun AccountManager.refreshPasswordsToken(
            accountEntry: PasswordsAccountEntry,
            recoveryWords: List<String>
        ): PasswordsAccountEntry = signInWithRecoveryWords(
            startSignIn(accountEntry.email, accountEntry).id,
            recoveryWords
        )

        suspend fun AccountManager.awaitAccountState(
            accountEntry: PasswordsAccountEntry,
            timeout: Duration = Duration.INFINITE,
            expectedState: (AccountState) -> Boolean
        ) {
            // With the default Duration.INFINITE this waits indefinitely. A finite timeout throws
            // TimeoutCancellationException when it expires.
            withTimeout(timeout) {
                // The first emission is the current state, so if the account is already in an
                // accepted state this returns at once. first then cancels the flow, which disposes
                // the listener.
                monitorStatus(accountEntry).first { (_, state) -> expectedState(state) }
            }
        }

        suspend fun AccountManager.awaitAccountState(
            accountEntry: PasswordsAccountEntry,
            expectedState: AccountState,
            timeout: Duration = Duration.INFINITE
        ) {
            try {
                // Equality on AccountState. For example, awaiting Locked returns as soon as the
                // current or a later state equals Locked.
                awaitAccountState(accountEntry, timeout) { it == expectedState }
            } catch (e: NoSuchAccountException) {
                // A missing account is the expected outcome when waiting for removal.
                if (expectedState != AccountState.Removed) {
                    // Any other expected state treats the missing account as a failure and
                    // propagates it to the caller.
                    throw e
                }
            }
        }
    }
}
