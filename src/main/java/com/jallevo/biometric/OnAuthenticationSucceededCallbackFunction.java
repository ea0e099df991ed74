/*
 * Routes a two-argument invoke to the static onAuthenticationSucceededCallback, casting the second
 * argument to the callback's succeeded-event type; a wrong runtime type fails with
 * ClassCastException before delegation.
 */
package com.jallevo.biometric;

import unnamed.BiometricPromptCallback;
import unnamed.TwoArgFunction;

public final class OnAuthenticationSucceededCallbackFunction implements TwoArgFunction {
    @Override
    public final Object invoke(Object controller, Object event) {
        return DefaultBiometricAuthController.onAuthenticationSucceededCallback((DefaultBiometricAuthController) controller, (BiometricPromptCallback.AuthenticationSucceededEvent) event);
    }
}
