package com.jallevo.pass;

import unnamed.FlowFactory;

/**
 * Builds the type filter of a type string, as the filters state builds its available type filters.
 */
public final class EntryRecordFilterNameMapper implements FlowFactory {
    @Override // unnamed.FlowFactory
    public final Object invoke(Object obj) {
        // The argument must be a String, or the cast throws ClassCastException.
        return new WithType((String) obj);
    }
}
