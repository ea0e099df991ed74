/*
 * Lists the outcomes an authentication attempt can end in, with failure kinds grouped under the
 * sealed Error class so a when over the result can be exhaustive.
 */
package com.jallevo.biometric

import com.jallevo.account.AuthRequest

sealed class BiometricAuthResult {
    object Cancelled : BiometricAuthResult()
    object CredentialsUnlockRequired : BiometricAuthResult()
    data class Authenticated(val authRequest: AuthRequest) : BiometricAuthResult()
    object NotRecognized : BiometricAuthResult()
    sealed class Error : BiometricAuthResult() {
        object NoHardware : Error()
        object Unavailable : Error()
        object NotEnrolled : Error()
        object InLockout : Error()
        object ExternalAuthInvalidated : Error()
        /**
         * Covers errors without a dedicated case; cause may be null when no throwable is
         * available.
         */
        data class Other(val cause: Throwable? = null) : Error()
    }
}
