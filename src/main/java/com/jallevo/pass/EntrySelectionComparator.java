/*
 * Unboxes two Integer arguments and returns DefaultEntrySelection.sumCounts of them; null
 * arguments throw NullPointerException.
 */
package com.jallevo.pass;

import unnamed.TwoArgFunction;

public final class EntrySelectionComparator implements TwoArgFunction {
    @Override // unnamed.TwoArgFunction
    public final Object invoke(Object obj, Object obj2) {
        return DefaultEntrySelection.sumCounts(((Integer) obj).intValue(), ((Integer) obj2).intValue());
    }
}
