/*
 * Bridges FlowFactory.invoke to the controller's static doNothingSetup, casting the untyped
 * argument and returning its result.
 */
package com.jallevo.biometric;

import unnamed.FlowFactory;

public final class DoNothingSetupFunction implements FlowFactory {
    @Override
    public final Object invoke(Object controller) {
        return DefaultBiometricAuthController.doNothingSetup((DefaultBiometricAuthController) controller);
    }
}
