/*
 * Passes a NavGraphBuilder through FlowFactory's untyped invoke to a static graph-building helper;
 * other argument types fail the cast.
 */
package com.jallevo.payments;

import unnamed.FlowFactory;
import unnamed.NavGraphBuilder;

public final class NavigationRouteInvoker implements FlowFactory {
    @Override
    public final Object invoke(Object obj) {
        return PaymentScreens$addPaymentsNavigationGraph$5$1$1$1.addSessionInitializationGraph$lambda$47((NavGraphBuilder) obj);
    }
}
