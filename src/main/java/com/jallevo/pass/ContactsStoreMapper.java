/*
 * Casts its argument to ContactsStore and returns ContactsSyncHandler$invoke$2.loadSnapshot of
 * that store.
 */
package com.jallevo.pass;

import com.jallevo.pass.shares.ContactsStore;

import unnamed.FlowFactory;

public final class ContactsStoreMapper implements FlowFactory {
    @Override // unnamed.FlowFactory
    public final Object invoke(Object obj) {
        return ContactsSyncHandler$invoke$2.loadSnapshot((ContactsStore) obj);
    }
}
