/*
 * Routes FlowFactory's untyped invoke to a static product-listing helper, casting each argument to
 * GooglePlayBillingProduct.
 */
package com.jallevo.payments;

import unnamed.FlowFactory;

public final class GooglePlayProductInvoker implements FlowFactory {
    @Override
    public final Object invoke(Object obj) {
        return ProductsViewModel$listProducts$1.invokeSuspend$lambda$9((GooglePlayBillingProduct) obj);
    }
}
