/*
 * Models each step of a login flow as an immutable sealed state: loading the sign-in request,
 * sign-in by password or recovery words, two-factor checks, master-password setup and access
 * restrictions, up to signed in. Marker interfaces group the states by what they carry (an error,
 * an account entry or a request) or by whether work is in progress. The companion extensions read
 * those values without a when over every case, and return null for states that lack them.
 */
package com.jallevo.pass.login

import com.jallevo.pass.accounts.AccountOperation
import com.jallevo.pass.accounts.PasswordsAccountEntry

sealed interface LoginState {

    /**
     * Before a request exists, the email and the optional target entry are held directly, so the
     * email extension can still report an address in these two states.
     */
    data class Initializing(val email: String, val target: PasswordsAccountEntry?) : Loading
    data class InitializationFailed(override val error: Throwable, val email: String, val target: PasswordsAccountEntry?) : WithError

    /**
     * From Initialized onward, states carry an AccountOperation instead of a bare email.
     */
    data class Initialized(override val loginRequest: AccountOperation) : WithRequest
    data class SigningInWithPassword(override val loginRequest: AccountOperation): Loading, WithRequest
    data class PasswordSignInFailed(override val error: Throwable, override val loginRequest: AccountOperation) : WithError, WithRequest

    data class SigningInWithRecoveryWords(override val loginRequest: AccountOperation): WithRequest, Loading
    data class RecoveryWordsSignInFailed(override val loginRequest: AccountOperation, override val error: Throwable): WithError, WithRequest
    data class TwoFactorAuthenticationRequired(override val loginRequest: AccountOperation) : WithRequest

    /**
     * SignedIn carries only the account entry, so the request and email extensions report null for
     * it.
     */
    data class SignedIn(override val accountEntry: PasswordsAccountEntry) : WithAccount

    /**
     * All three master-password states carry both the request and the account entry, so request
     * and accountEntry are non-null for each of them.
     */
    data class SetUpMasterPassword(override val loginRequest: AccountOperation, override val accountEntry: PasswordsAccountEntry) : WithAccount, WithRequest
    data class SettingMasterPassword(override val loginRequest: AccountOperation, override val accountEntry: PasswordsAccountEntry) : WithAccount, WithRequest
    data class SettingMasterPasswordFailed(override val loginRequest: AccountOperation, override val accountEntry: PasswordsAccountEntry, override val error: Throwable) : WithError, WithRequest, WithAccount

    data class AccessRestricted(override val loginRequest: AccountOperation, override val accountEntry: PasswordsAccountEntry) : WithAccount, WithRequest
    /**
     * This is a Loading state, so the loading extension reports true here.
     */
    data class LiftingAccessRestriction(override val loginRequest: AccountOperation, override val accountEntry: PasswordsAccountEntry) : WithAccount, WithRequest, Loading
    data class LiftingAccessRestrictionFailed(override val loginRequest: AccountOperation, override val accountEntry: PasswordsAccountEntry, override val error: Throwable) : WithError, WithRequest, WithAccount


    data class VerifyingTwoFactorCode(override val loginRequest: AccountOperation): Loading, WithRequest

    // Common base of the two-factor code verification failures.
    sealed class TwoFactorVerificationFailed : WithError, WithRequest

    /**
     * Both two-factor failures extend one sealed class, so a single is-check on
     * TwoFactorVerificationFailed matches either one.
     */
    data class TwoFactorCodeVerificationFailed(override val error: Throwable, override val loginRequest: AccountOperation) : TwoFactorVerificationFailed()

    data class TwoFactorRecoveryCodeVerificationFailed(override val error: Throwable, override val loginRequest: AccountOperation) : TwoFactorVerificationFailed()

    /**
     * None carries no request, account or error and is not Loading, so every extension below gives
     * false or null for it.
     */
    object None : LoginState

    /**
     * Loading is only a marker with no members; states that implement it make the loading
     * extension return true.
     */
    sealed interface Loading : LoginState

    sealed interface WithError : LoginState {
        val error: Throwable
    }

    sealed interface WithAccount : LoginState {
        val accountEntry: PasswordsAccountEntry
    }

    sealed interface WithRequest : LoginState {
        val loginRequest: AccountOperation
    }

    companion object {

        /**
         * These extensions sit in the companion, so callers outside LoginState must import them,
         * for example LoginState.Companion.loading, before use.
         */
        val LoginState.loading: Boolean
            get() = this is Loading

        val LoginState.error: Throwable?
            get() = (this as? WithError)?.error

        val LoginState.request: AccountOperation?
            get() = (this as? WithRequest)?.loginRequest

        /**
         * WithRequest is checked first, so any state holding a request reports that request's
         * email. Initializing and InitializationFailed have no request and fall back to their own
         * email field; for example, SignedIn ends in the else branch and gives null.
         */
        val LoginState.email: String?
            get() = when (this) {
                is WithRequest -> loginRequest.email
                is Initializing -> email
                is InitializationFailed -> email
                else -> null
            }

        val LoginState.accountEntry: PasswordsAccountEntry?
            get() = (this as? WithAccount)?.accountEntry
    }
}
