/*
 * Unboxes two Integer arguments and returns EntryRecordDataSetLoader$defer$1.sumCounts of the two
 * ints; a null argument throws NullPointerException.
 */
package com.jallevo.pass;

import unnamed.TwoArgFunction;

public final class EntryRecordIntComparator implements TwoArgFunction {
    @Override // unnamed.TwoArgFunction
    public final Object invoke(Object obj, Object obj2) {
        return EntryRecordDataSetLoader$defer$1.sumCounts(((Integer) obj).intValue(), ((Integer) obj2).intValue());
    }
}
