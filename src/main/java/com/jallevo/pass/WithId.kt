/*
 * An entry record filter over a set of ids; the extra constructors gather one id or several into
 * that set, and duplicate ids collapse into one.
 */
package com.jallevo.pass

import com.jallevo.dataset.CompositeFilter

data class WithId(val ids: Set<Long>) : EntryRecordFilter(),
    CompositeFilter<WithId> by CompositeFilter(ids, WithId::ids, ::WithId) {

    constructor(requestId: Long) : this(setOf(requestId))

    constructor(vararg requestIds: Long) : this(requestIds.toSet())
}
