package com.jallevo.pass;

import unnamed.FlowFactory;

/**
 * Adapts an OptionsFilter to the one-argument function shape by forwarding to
 * its options, as DefaultImpl.plus reads those of the added filters.
 */
public final class OptionsFilterTransformer implements FlowFactory {
    @Override
    public final Object invoke(Object obj) {
        // The cast throws ClassCastException for any argument that is not an OptionsFilter.
        return ((OptionsFilter) obj).getOptions();
    }
}
