package com.jallevo.pass;

import unnamed.FlowFactory;

/**
 * Builds a filters state from a Direction through createShareFilter.
 */
public final class EntryRecordFilterDirectionMapper implements FlowFactory {
    @Override // unnamed.FlowFactory
    public final Object invoke(Object obj) {
        // The argument must be a Direction, or the cast throws ClassCastException.
        return EntryRecordFiltersViewModel.DefaultEntryRecordFiltersState.createShareFilter((Direction) obj);
    }
}
