package com.jallevo.biometric

// Restarts the controller once the loaded state no longer matches the enabled flag.
private suspend fun DefaultBiometricAuthController.onBiometricStateChanged(
    enabled: Boolean,
    state: BiometricAuthState
) {
    // Loading states are skipped, so an unfinished load never triggers a restart.
    if (!state.isLoading() && enabled != with(DefaultBiometricAuthController) { state.requiresAuthEnabled }) {
        reset()
        initialize()
    }
}
