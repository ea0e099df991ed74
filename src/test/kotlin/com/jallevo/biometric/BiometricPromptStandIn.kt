package com.jallevo.biometric

import androidx.biometric.BiometricPrompt

/**
 * Test stand-in for the system biometric prompt: takes the callback of the prompt the controller
 * asked for (its pending state) and reports success, a not-recognized attempt or an error, as the
 * test asks. Installed by tests only.
 */
class BiometricPromptStandIn(private val state: BiometricAuthState.PendingAuthenticationState) {

    // The result's constructor is package-private: only the prompt itself makes one.
    fun succeed() = state.authResultCallback.onAuthenticationSucceeded(
        BiometricPrompt.AuthenticationResult::class.java
            .getDeclaredConstructor(BiometricPrompt.CryptoObject::class.java, Int::class.javaPrimitiveType)
            .apply { isAccessible = true }
            .newInstance(state.cryptoObject, BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC)
    )

    fun notRecognized() = state.authResultCallback.onAuthenticationFailed()

    fun error(code: Int) = state.authResultCallback.onAuthenticationError(code, "error $code")
}
