/*
 * Calls the FlowFactory argument with "EntryShareRequest", then "EntryShareRequestsEntryId"; the
 * first result is dropped and the second returned.
 */
package com.jallevo.pass.database.shares;

import unnamed.FlowFactory;

public final class ShareRequestRemoveMapper implements FlowFactory {

    @Override
    public final Object invoke(Object obj) {
        ((FlowFactory) obj).invoke("EntryShareRequest");
        return ((FlowFactory) obj).invoke("EntryShareRequestsEntryId");
    }
}
