/*
 * Passes the request unchanged to onFinishAuthentication and suspends until it returns.
 */
package com.jallevo.biometric

import com.jallevo.account.AuthRequest

private suspend fun DefaultBiometricAuthController.runFinishAuthentication(request: AuthRequest) {
    onFinishAuthentication(request)
}
