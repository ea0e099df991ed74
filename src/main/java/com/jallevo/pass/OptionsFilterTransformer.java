package com.jallevo.pass;

import unnamed.FlowFactory;

/**
 * Adapts an OptionsFilter to the one-argument function shape by forwarding to
 * DefaultImpl.plusOptionsOf.
 */
public final class OptionsFilterTransformer implements FlowFactory {
    @Override
    public final Object invoke(Object obj) {
        // The cast throws ClassCastException for any argument that is not an OptionsFilter.
        return OptionsFilter.DefaultImpl.plusOptionsOf((OptionsFilter) obj);
    }
}
