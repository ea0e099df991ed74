/*
 * Forwards to the controller's onDisableAuthentication, suspending until that call finishes.
 */
package com.jallevo.biometric

private suspend fun DefaultBiometricAuthController.runDisableAuthentication() {
    onDisableAuthentication()
}
