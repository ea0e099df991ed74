/*
 * Forwards invoke to the static onSetupResult after casting the Object pair to controller and
 * BiometricAuthResult.
 */
package com.jallevo.biometric;

import unnamed.TwoArgFunction;

public final class OnSetupResultFunction implements TwoArgFunction {
    @Override
    public final Object invoke(Object controller, Object result) {
        return DefaultBiometricAuthController.onSetupResult((DefaultBiometricAuthController) controller, (BiometricAuthResult) result);
    }
}
