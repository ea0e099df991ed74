/*
 * Passes a NavOptionsBuilder through FlowFactory's untyped invoke to a static navigation-options
 * helper and returns its result.
 */
package com.jallevo.payments;

import unnamed.FlowFactory;
import unnamed.NavOptionsBuilder;

public final class NavigationGraphInvoker implements FlowFactory {
    @Override
    public final Object invoke(Object obj) {
        return PaymentScreens$addPaymentsNavigationGraph$5$1$1$1.configureNavOptions$lambda$10$lambda$9((NavOptionsBuilder) obj);
    }
}
