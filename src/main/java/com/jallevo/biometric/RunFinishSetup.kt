/*
 * Passes the request unchanged to onFinishSetup and suspends until it returns.
 */
package com.jallevo.biometric

import com.jallevo.account.AuthRequest

private suspend fun DefaultBiometricAuthController.runFinishSetup(request: AuthRequest) {
    onFinishSetup(request)
}
