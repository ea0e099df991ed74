/*
 * Adapts the controller's static doNothingAuthentication call to the FlowFactory single-argument
 * invoke, casting the untyped argument before delegating.
 */
package com.jallevo.biometric;

import unnamed.FlowFactory;

public final class DoNothingAuthenticationFunction implements FlowFactory {
    @Override
    public final Object invoke(Object controller) {
        return DefaultBiometricAuthController.doNothingAuthentication((DefaultBiometricAuthController) controller);
    }
}
