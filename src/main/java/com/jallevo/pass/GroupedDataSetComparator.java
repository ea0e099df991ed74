/*
 * Casts both arguments to GroupedDataSet and returns
 * EntryShareStateViewModel$contactSuggestionsState$1.mergeSuggestions applied to them in the order
 * received.
 */
package com.jallevo.pass;

import com.jallevo.dataset.GroupedDataSet;

import unnamed.TwoArgFunction;

public final class GroupedDataSetComparator implements TwoArgFunction {
    @Override // unnamed.TwoArgFunction
    public final Object invoke(Object obj, Object obj2) {
        return EntryShareStateViewModel$contactSuggestionsState$1.mergeSuggestions((GroupedDataSet) obj, (GroupedDataSet) obj2);
    }
}
