/*
 * Models each step of an account setup flow as an immutable state: starting from an email,
 * verifying a code, resending it, and finishing. Marker interfaces group the states by what they
 * carry, which is an AccountOperation request, an error, or an in-progress flag, and one state may
 * belong to several groups. Companion extension properties read these shared fields from any state
 * and return null where a state lacks them.
 */
package com.jallevo.pass

import com.jallevo.pass.accounts.AccountOperation

sealed interface AccountSetupState {

    sealed interface WithRequest : AccountSetupState {
        val accountSetupRequest: AccountOperation
    }

    sealed interface Error : AccountSetupState {
        val error: Throwable
    }

    sealed interface Loading : AccountSetupState

    /**
     * None carries no data, so every extension below returns null for it and loading is false.
     */
    object None : AccountSetupState

    data class Initializing(
        val email: String,
    ) : Loading

    data class InitializationFailed(
        override val error: Throwable,
        val email: String,
    ) : Error

    data class InitializationSuccess(
        override val accountSetupRequest: AccountOperation,
    ) : WithRequest

    data class Verifying(
        override val accountSetupRequest: AccountOperation,
        val code: String,
    ) : WithRequest, Loading

    data class VerifyFailed(
        override val error: Throwable,
        override val accountSetupRequest: AccountOperation,
        val code: String,
    ) : WithRequest, Error

    data class VerifySuccess(
        override val accountSetupRequest: AccountOperation,
    ) : WithRequest

    data class ResendingCode(
        override val accountSetupRequest: AccountOperation,
    ) : Loading,
        WithRequest

    data class ResendingCodeSuccess(
        override val accountSetupRequest: AccountOperation,
    ) : WithRequest

    data class ResendingCodeFailed(
        override val accountSetupRequest: AccountOperation,
        override val error: Throwable,
    ) : WithRequest, Error

    data class Finishing(
        override val accountSetupRequest: AccountOperation,
    ) : WithRequest, Loading

    /**
     * FinishSuccess holds the email itself instead of a request, so request is null here; seed is
     * null unless given.
     */
    data class FinishSuccess(
        val email: String,
        val seed: Seed? = null,
    ) : AccountSetupState

    data class FinishFailed(
        override val error: Throwable,
        override val accountSetupRequest: AccountOperation,
    ) : WithRequest, Error

    companion object {

        /**
         * Non-null only for InitializationFailed, VerifyFailed, ResendingCodeFailed and
         * FinishFailed.
         */
        val AccountSetupState.error
            get() = (this as? Error)?.error

        /**
         * Only Verifying and VerifyFailed keep the entered code; every other state yields null.
         */
        val AccountSetupState.code
            get() = when (this) {
                is Verifying -> code
                is VerifyFailed -> code
                else -> null
            }

        val AccountSetupState.request
            get() = when (this) {
                is WithRequest -> accountSetupRequest
                else -> null
            }

        /**
         * Throws IllegalStateException for None, Initializing, InitializationFailed and
         * FinishSuccess, the states outside WithRequest.
         */
        val AccountSetupState.requireRequest
            get() = checkNotNull(request) { "AccountOperation not found." }

        /**
         * Request-bearing states take the email from their AccountOperation, and the rest read
         * their own field.
         */
        val AccountSetupState.email
            get() = when (this) {
                is WithRequest -> accountSetupRequest.email
                is Initializing -> email
                is InitializationFailed -> email
                is FinishSuccess -> email
                else -> null
            }

        /**
         * True only for Initializing, Verifying, ResendingCode and Finishing.
         */
        val AccountSetupState.loading
            get() = this is Loading
    }
}
