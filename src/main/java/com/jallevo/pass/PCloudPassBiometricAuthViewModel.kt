/*
 * Adapts a shared biometric controller into an Android ViewModel for one password account. The
 * constructor wires each controller callback to the account manager for the "android_biometric"
 * method, and to app settings for the last master-password unlock time and lockout option. Every
 * overridden method forwards to that delegate, and startSetup first rejects credentials that are
 * not a String or Seed. Initialization runs once, at construction.
 */
package com.jallevo.pass

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jallevo.account.KeyedAuthRequest
import com.jallevo.biometric.BiometricAuthController
import com.jallevo.biometric.BiometricAuthentication
import com.jallevo.pass.accounts.AccountManager
import com.jallevo.pass.accounts.PasswordsAccountEntry
import kotlin.time.Instant

class PCloudPassBiometricAuthViewModel(
    context: Context,
    accountManager: AccountManager,
    accountEntry: PasswordsAccountEntry,
    appSettingsProvider: AppSettingsStore,
) : ViewModel(), BiometricAuthController {

    /**
     * The delegate runs its work in viewModelScope, so its coroutines are cancelled when this
     * ViewModel is cleared.
     */
    private val delegate: BiometricAuthController = BiometricAuthController(
        context = context,
        coroutineScope = viewModelScope,
        onHasAuthConfigured = {
            accountManager.hasEnabledExternalAuth(accountEntry, "android_biometric")
        },
        onStartSetup = { credentials ->
            when (credentials) {
                is String -> {
                    // Inside this branch credentials is smart-cast to String, so the call is
                    // resolved against the String parameter type rather than Any.
                    accountManager.startExternalAuthenticationSetup(
                        accountEntry,
                        "android_biometric",
                        credentials
                    )
                }
                is Seed -> {
                    // Same call, but resolved with credentials smart-cast to Seed.
                    accountManager.startExternalAuthenticationSetup(
                        accountEntry,
                        "android_biometric",
                        credentials
                    )
                }
                else -> throw AssertionError()
            }
        },
        onFinishSetup = { request ->
            accountManager.finishExternalAuthenticationSetup(request as KeyedAuthRequest<PasswordsAccountEntry>)
        },
        onStartAuthentication = {
            accountManager.startExternalAuthentication(accountEntry, "android_biometric")
        },
        onFinishAuthentication = { request ->
            accountManager.finishExternalAuthentication(request as KeyedAuthRequest<PasswordsAccountEntry>)
        },
        onDisableAuthentication = {
            accountManager.disableExternalAuth(accountEntry, "android_biometric")
        },
        onLastCredentialsUnlockTime = {
            Instant.fromEpochMilliseconds(appSettingsProvider.appSettings.lastMasterPasswordUnlock)
        },
        onCredentialsLockoutDuration = {
            appSettingsProvider.appSettings.requireMasterPasswordOption
        },
        onGetAuthenticationOperation = { BiometricAuthentication.getAuthOperationObject(it.authOperation) },
        onMonitorAuthenticationState = {
            accountManager.monitorExternalAuthState(accountEntry, "android_biometric")
        },
    )

    /**
     * Kotlin runs initializers in declaration order, so delegate already exists here; moving this
     * block above the delegate property would call initialize on an unset field.
     */
    init {
        initialize()
    }

    /**
     * Exposes the delegate's own state object, so observers see its updates directly.
     */
    override val state = delegate.state

    override fun disableBiometricAuthentication() {
        delegate.disableBiometricAuthentication()
    }

    override fun initialize() {
        delegate.initialize()
    }

    override fun reset() {
        delegate.reset()
    }

    override fun startAuthentication() {
        delegate.startAuthentication()
    }

    override fun startSetup(credentials: Any?) {
        requireNotNull(credentials)
        // For example, startSetup(42) throws IllegalArgumentException naming Int, before the
        // delegate is reached.
        require(credentials is Seed || credentials is String) {
            "Unsupported credentials type: ${credentials::class}. Supported types are [${String::class}, ${Seed::class}]"
        }
        delegate.startSetup(credentials)
    }
}
