/*
 * Returns the BiometricManager status code for strong biometrics, checked afresh on each call.
 */
package com.jallevo.biometric

import androidx.biometric.BiometricManager

private suspend fun DefaultBiometricAuthController.runStatus(): Int {
    return biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)
}
