/*
 * Extension helpers that check the current state, pull out the result it carries, and classify it
 * as enabled, loading or locked out.
 */
package com.jallevo.biometric

import kotlin.reflect.KClass

/**
 * Compares exact runtime classes, not subtypes. For example, passing
 * PendingAuthenticationState::class fails for an AuthenticationStarted receiver, because
 * this::class is AuthenticationStarted.
 */
internal fun BiometricAuthState.expect(expectedType: KClass<out BiometricAuthState>,
        vararg expectedTypes: KClass<out BiometricAuthState>) {
    val thisType = this::class
    if (thisType != expectedType && !expectedTypes.contains(thisType)) {
        throw IllegalStateException("Invalid state, expected: ${
            arrayOf(expectedType, *expectedTypes).contentToString()
        }, but was: $thisType")
    }
}

internal fun BiometricAuthState.getAuthResultOrReason(): BiometricAuthResult? {
    return when(this) {
        is BiometricAuthState.AuthenticationComplete -> result
        is BiometricAuthState.SetupFailed -> reason
        is BiometricAuthState.NotAvailable -> reason
        else -> null
    }
}

internal fun BiometricAuthState.isBiometricAuthEnabled(): Boolean {
    // Every AuthenticationComplete counts here, whether its result succeeded or failed, while the
    // setup states and NotAvailable do not.
    return this == BiometricAuthState.SetupComplete ||
            this == BiometricAuthState.StartingAuthentication ||
            this is BiometricAuthState.AuthenticationStarted ||
            this == BiometricAuthState.CompletingAuthentication ||
            this is BiometricAuthState.AuthenticationComplete
}

internal fun BiometricAuthState.isLoading(): Boolean {
    // CompletingSetup and CompletingAuthentication are not treated as loading.
    return this is BiometricAuthState.Initializing ||
            this is BiometricAuthState.StartingSetup ||
            this is BiometricAuthState.StartingAuthentication
}

internal fun BiometricAuthState.isLockedOut(): Boolean {
    // States that carry no result give null here, so they are never reported as locked out.
    return getAuthResultOrReason() is BiometricAuthResult.Error.InLockout
}
