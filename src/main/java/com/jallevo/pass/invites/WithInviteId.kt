/*
 * Invite filter matching a set of invite ids, which hands its combining behaviour to
 * CompositeFilter.
 */
package com.jallevo.pass.invites

import com.jallevo.dataset.CompositeFilter

data class WithInviteId(val ids: Set<Long>) : InviteFilter(),
    CompositeFilter<WithInviteId> by CompositeFilter(ids, WithInviteId::ids, ::WithInviteId) {
    
    constructor(requestId: Long): this(setOf(requestId))
    /**
     * Duplicate ids collapse, and a call with no arguments gives an empty set.
     */
    constructor(vararg requestIds: Long): this(requestIds.toSet())
}
