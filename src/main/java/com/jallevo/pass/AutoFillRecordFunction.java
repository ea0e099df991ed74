/*
 * Binds a field set, a field mapper and a ContactsContext at construction. Each call then turns an
 * EntryRecord into a call to AutoFillScreens.handleEntrySelected with those three values.
 */
package com.jallevo.pass;

import java.util.Set;

import unnamed.ContactsContext;
import unnamed.FlowFactory;

public final class AutoFillRecordFunction implements FlowFactory {
    public final Set fieldSet;
    public final FlowFactory fieldMapper;
    public final ContactsContext source;

    public AutoFillRecordFunction(Set fieldSet, FlowFactory fieldMapper, ContactsContext source) {
        this.fieldSet = fieldSet;
        this.fieldMapper = fieldMapper;
        this.source = source;
    }

    @Override // unnamed.FlowFactory
    public final Object invoke(Object obj) {
        // The argument must be an EntryRecord, or the cast throws ClassCastException; null passes
        // the cast unchanged.
        return AutoFillScreens.handleEntrySelected(this.fieldSet, this.fieldMapper, this.source, (EntryRecord) obj);
    }
}
