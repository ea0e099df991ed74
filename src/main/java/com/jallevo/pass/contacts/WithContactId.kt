/*
 * Filter for contacts whose userId is in ids; combining is delegated to CompositeFilter, built
 * from ids, getter and constructor.
 */
package com.jallevo.pass.contacts

import com.jallevo.dataset.CompositeFilter

data class WithContactId(
    val ids: Set<Long>
) : ContactFilter(), CompositeFilter<WithContactId> by CompositeFilter(ids, WithContactId::ids, ::WithContactId) {
    constructor(requestId: Long) : this(setOf(requestId))
    constructor(vararg requestIds: Long) : this(requestIds.toSet())
}
