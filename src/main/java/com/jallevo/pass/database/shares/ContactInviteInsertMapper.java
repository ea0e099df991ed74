/*
 * Calls the FlowFactory argument with "ContactInvitation", then "ContactInvitation_EmailIndex";
 * the first result is dropped and the second returned.
 */
package com.jallevo.pass.database.shares;

import unnamed.FlowFactory;

public final class ContactInviteInsertMapper implements FlowFactory {

    @Override
    public final Object invoke(Object obj) {
        ((FlowFactory) obj).invoke("ContactInvitation");
        return ((FlowFactory) obj).invoke("ContactInvitation_EmailIndex");
    }
}
