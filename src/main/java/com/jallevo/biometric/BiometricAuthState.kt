/*
 * Models the biometric setup and authentication flow as a sealed hierarchy. Objects mark steps
 * that carry no data, data classes carry a result or failure reason, and the two started states
 * share a base that holds a prompt callback and an optional crypto object.
 */
package com.jallevo.biometric

import androidx.biometric.BiometricPrompt

sealed class BiometricAuthState {
    object None : BiometricAuthState()
    object Initializing : BiometricAuthState()
    object RequiresSetup : BiometricAuthState()
    object StartingSetup : BiometricAuthState()
    object CompletingSetup : BiometricAuthState()
    object SetupComplete : BiometricAuthState()
    object StartingAuthentication : BiometricAuthState()
    object CompletingAuthentication : BiometricAuthState()

    data class SetupStarted(
            override val authResultCallback: BiometricPrompt.AuthenticationCallback,
            override val cryptoObject: BiometricPrompt.CryptoObject? = null
    ) : PendingAuthenticationState()

    data class AuthenticationStarted(
            override val authResultCallback: BiometricPrompt.AuthenticationCallback,
            override val cryptoObject: BiometricPrompt.CryptoObject? = null
    ) : PendingAuthenticationState()

    data class AuthenticationComplete(val result: BiometricAuthResult) : BiometricAuthState()
    data class SetupFailed(val reason: BiometricAuthResult) : BiometricAuthState()
    data class NotAvailable(val reason: BiometricAuthResult.Error) : BiometricAuthState()

    /**
     * Holds what a BiometricPrompt authentication needs. cryptoObject stays null unless supplied,
     * and because this class is sealed, only SetupStarted and AuthenticationStarted extend it.
     */
    sealed class PendingAuthenticationState : BiometricAuthState() {
        abstract val authResultCallback: BiometricPrompt.AuthenticationCallback
        abstract val cryptoObject: BiometricPrompt.CryptoObject?
    }
}
