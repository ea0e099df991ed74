/*
 * Casts its argument to EntrySharesStore and returns the result of
 * SharesSyncHandler$invoke$2.snapshotStore for that store.
 */
package com.jallevo.pass;

import com.jallevo.pass.shares.EntrySharesStore;

import unnamed.FlowFactory;

public final class EntrySharesStoreMapper implements FlowFactory {
    @Override // unnamed.FlowFactory
    public final Object invoke(Object obj) {
        return SharesSyncHandler$invoke$2.snapshotStore((EntrySharesStore) obj);
    }
}
