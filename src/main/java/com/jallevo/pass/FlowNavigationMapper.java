/*
 * Casts its argument to NavOptionsSpec and returns what the nested configureNavOptions helper
 * gives for that spec.
 */
package com.jallevo.pass;

import unnamed.FlowFactory;
import unnamed.NavOptionsSpec;

public final class FlowNavigationMapper implements FlowFactory {
    @Override
    public final Object invoke(Object obj) {
        return TwoFactorNavigationKt$FlowNavigationController$1$1.configureNavOptions((NavOptionsSpec) obj);
    }
}
