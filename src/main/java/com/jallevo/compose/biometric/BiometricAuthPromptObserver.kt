/*
 * Starts biometric authentication each time the host resumes, and on stop reports a user-canceled
 * error with a general message to the same callback the prompt uses.
 */
package com.jallevo.compose.biometric

import android.content.Context
import androidx.biometric.BiometricPrompt
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

internal class BiometricAuthPromptObserver(
    private val cryptoObject: BiometricPrompt.CryptoObject?,
    private val biometricPrompt: BiometricPrompt,
    private val promptInfo: BiometricPrompt.PromptInfo,
    private val authCallback: BiometricPrompt.AuthenticationCallback,
    private val context: Context
) : DefaultLifecycleObserver {

    override fun onResume(owner: LifecycleOwner) {

        // Without a crypto object only the user is authenticated, and with one the prompt is bound
        // to that object.
        if (cryptoObject == null) {
            biometricPrompt.authenticate(promptInfo)
            return
        }

        biometricPrompt.authenticate(promptInfo, cryptoObject)
    }

    /**
     * Fires on every stop, whether or not a prompt was showing.
     */
    override fun onStop(owner: LifecycleOwner) {
        authCallback.onAuthenticationError(
            BiometricPrompt.ERROR_USER_CANCELED,
            context.getString(R.string.biometric_unlock_description_error_general)
        )
    }
}
