/*
 * Returns exactly what the controller's onHasAuthConfigured reports, without altering it.
 */
package com.jallevo.biometric

private suspend fun DefaultBiometricAuthController.runHasAuth(): Boolean {
    return onHasAuthConfigured()
}
