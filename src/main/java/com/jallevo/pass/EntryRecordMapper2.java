/*
 * Casts its argument to EntryRecord and returns EntryRecordDataSetLoader$defer$1.titleInitial for
 * it.
 */
package com.jallevo.pass;

import unnamed.FlowFactory;

public final class EntryRecordMapper2 implements FlowFactory {
    @Override // unnamed.FlowFactory
    public final Object invoke(Object obj) {
        return EntryRecordDataSetLoader$defer$1.titleInitial((EntryRecord) obj);
    }
}
