package com.jallevo.pass;

import unnamed.FlowFactory;

/**
 * Adapts an OptionsFilter to the one-argument function shape by forwarding to
 * its options, as DefaultImpl.minus reads those of the removed filters.
 */
public final class OptionsFilterExtractor implements FlowFactory {
    @Override
    public final Object invoke(Object obj) {
        // The argument must be an OptionsFilter, or the cast throws ClassCastException.
        return ((OptionsFilter) obj).getOptions();
    }
}
