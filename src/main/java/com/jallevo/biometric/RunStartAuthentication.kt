/*
 * Returns the onStartAuthentication result unchanged, so a null request passes through.
 */
package com.jallevo.biometric

import com.jallevo.account.AuthRequest

private suspend fun DefaultBiometricAuthController.runStartAuthentication(): AuthRequest? {
    return onStartAuthentication()
}
