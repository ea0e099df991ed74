/*
 * Returns the onMonitorAuthenticationState flow as is, so a null result passes through.
 */
package com.jallevo.biometric

import kotlinx.coroutines.flow.Flow

private suspend fun DefaultBiometricAuthController.runMonitorAuthState(): Flow<Boolean>? {
    return onMonitorAuthenticationState()
}
