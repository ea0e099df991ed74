/*
 * Entry filter over a set of tag ids, delegating CompositeFilter with the tagIds getter and this
 * constructor.
 */
package com.jallevo.pass

import com.jallevo.dataset.CompositeFilter

public data class WithTagId internal constructor(
    public val tagIds: Set<Long>
) : EntryRecordFilter(), CompositeFilter<WithTagId> by CompositeFilter(
    tagIds,
    WithTagId::tagIds,
    ::WithTagId
) {

    /**
     * At least one id is needed; the set keeps vararg order and drops duplicates, e.g. (3, 1, 3)
     * gives {1, 3}.
     */
    public constructor(type: Long, vararg types: Long) : this(
        linkedSetOf(*types.toTypedArray()).apply {
            add(type)
        }
    )
}
