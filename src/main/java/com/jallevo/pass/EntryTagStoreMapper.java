/*
 * Casts its argument to EntryTagStore and returns EntryTagSyncHandler$invoke$2.readTagsSnapshot of
 * it.
 */
package com.jallevo.pass;

import unnamed.FlowFactory;

public final class EntryTagStoreMapper implements FlowFactory {
    @Override // unnamed.FlowFactory
    public final Object invoke(Object obj) {
        return EntryTagSyncHandler$invoke$2.readTagsSnapshot((EntryTagStore) obj);
    }
}
