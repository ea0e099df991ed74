package com.jallevo.pass;

import unnamed.FlowFactory;

/**
 * Builds the share filter of a Direction, as the filters state builds its available share filters.
 */
public final class EntryRecordFilterDirectionMapper implements FlowFactory {
    @Override // unnamed.FlowFactory
    public final Object invoke(Object obj) {
        // The argument must be a Direction, or the cast throws ClassCastException.
        return new ShareFilter((Direction) obj);
    }
}
