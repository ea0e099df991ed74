/*
 * Declares the contract for biometric setup, authentication and disabling, with progress published
 * as a StateFlow of BiometricAuthState. Callers get an instance through the companion's invoke,
 * which forwards a Context, a CoroutineScope and suspend callbacks that produce or consume
 * AuthRequest values to DefaultBiometricAuthController. The last four callbacks default to lambdas
 * returning null and the dispatcher defaults to Dispatchers.IO, so only the earlier hooks must be
 * supplied.
 */
package com.jallevo.biometric

import android.content.Context
import androidx.biometric.BiometricPrompt
import com.jallevo.account.AuthRequest
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlin.time.Duration
import kotlin.time.Instant

interface BiometricAuthController {

    /**
     * The currentState extension reads this flow's value directly for callers that need a snapshot
     * instead of a collection.
     */
    val state: StateFlow<BiometricAuthState>

    fun initialize()

    /**
     * credentials is untyped and defaults to null, matching the Any? parameter of the factory's
     * onStartSetup callback.
     */
    fun startSetup(credentials: Any? = null)

    fun startAuthentication()

    fun disableBiometricAuthentication()

    fun reset()

    companion object {

        // Lets callers write BiometricAuthController(...) like a constructor;
        // onGetAuthenticationOperation is the only callback here that does not suspend, mapping an
        // AuthRequest to an optional BiometricPrompt.CryptoObject.
        operator fun invoke(
            context: Context,
            coroutineScope: CoroutineScope,
            onHasAuthConfigured: suspend () -> Boolean,
            onStartSetup: suspend (credentials: Any?) -> AuthRequest,
            onFinishSetup: suspend (biometricAuthRequest: AuthRequest) -> Unit,
            onStartAuthentication: suspend () -> AuthRequest,
            onFinishAuthentication: suspend (biometricAuthRequest: AuthRequest) -> Unit,
            onDisableAuthentication: suspend () -> Unit,
            workloadDispatcher: CoroutineDispatcher = Dispatchers.IO,
            onGetAuthenticationOperation: (authRequest: AuthRequest) -> BiometricPrompt.CryptoObject? = { null },
            onLastCredentialsUnlockTime: suspend () -> Instant? = { null },
            onCredentialsLockoutDuration: suspend () -> Duration? = { null },
            onMonitorAuthenticationState: suspend () -> Flow<Boolean>? = { null }
        ): BiometricAuthController {
            // Arguments go by name because onFinishSetup and onFinishAuthentication share one
            // function type, so positional passing could swap them unnoticed.
            return DefaultBiometricAuthController(
                context = context,
                coroutineScope = coroutineScope,
                onHasAuthConfigured = onHasAuthConfigured,
                onStartSetup = onStartSetup,
                onFinishSetup = onFinishSetup,
                onStartAuthentication = onStartAuthentication,
                onFinishAuthentication = onFinishAuthentication,
                onDisableAuthentication = onDisableAuthentication,
                workloadDispatcher = workloadDispatcher,
                onGetAuthenticationOperation = onGetAuthenticationOperation,
                onLastCredentialsUnlockTime = onLastCredentialsUnlockTime,
                onCredentialsLockoutDuration = onCredentialsLockoutDuration,
                onMonitorAuthenticationState = onMonitorAuthenticationState
            )
        }
    }
}
