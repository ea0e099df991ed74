/*
 * Calls the FlowFactory argument once with "EntryShare" and returns that call's result unchanged.
 */
package com.jallevo.pass.database.shares;

import unnamed.FlowFactory;

public final class EntryShareInsertMapper implements FlowFactory {

    @Override
    public final Object invoke(Object obj) {
        return ((FlowFactory) obj).invoke("EntryShare");
    }
}
