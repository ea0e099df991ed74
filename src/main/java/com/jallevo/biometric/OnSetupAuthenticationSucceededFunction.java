/*
 * Setup-side counterpart: invoke casts its arguments to the controller and succeeded-event types
 * and forwards them to onSetupAuthenticationSucceeded, returning whatever that static method
 * returns.
 */
package com.jallevo.biometric;

import unnamed.BiometricPromptCallback;
import unnamed.TwoArgFunction;

public final class OnSetupAuthenticationSucceededFunction implements TwoArgFunction {
    @Override
    public final Object invoke(Object controller, Object event) {
        return DefaultBiometricAuthController.onSetupAuthenticationSucceeded((DefaultBiometricAuthController) controller, (BiometricPromptCallback.AuthenticationSucceededEvent) event);
    }
}
