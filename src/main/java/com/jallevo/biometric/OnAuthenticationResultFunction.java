/*
 * Adapts the two-argument invoke to the static onAuthenticationResult, casting controller and
 * result; a mismatched argument type throws ClassCastException.
 */
package com.jallevo.biometric;

import unnamed.TwoArgFunction;

public final class OnAuthenticationResultFunction implements TwoArgFunction {
    @Override
    public final Object invoke(Object controller, Object result) {
        return DefaultBiometricAuthController.onAuthenticationResult((DefaultBiometricAuthController) controller, (BiometricAuthResult) result);
    }
}
