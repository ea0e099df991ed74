package com.jallevo.pass;

import unnamed.FlowFactory;

/**
 * Builds a filters state from a type-filter string through createWithTypeFilter.
 */
public final class EntryRecordFilterNameMapper implements FlowFactory {
    @Override // unnamed.FlowFactory
    public final Object invoke(Object obj) {
        // The argument must be a String, or the cast throws ClassCastException.
        return EntryRecordFiltersViewModel.DefaultEntryRecordFiltersState.createWithTypeFilter((String) obj);
    }
}
