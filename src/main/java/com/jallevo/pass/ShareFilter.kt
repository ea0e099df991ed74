/*
 * Filters entry records by a set of share directions.
 */
package com.jallevo.pass

import com.jallevo.dataset.CompositeFilter

data class ShareFilter(
    val direction: Set<Direction>
) : EntryRecordFilter(), CompositeFilter<ShareFilter> by CompositeFilter(direction, ShareFilter::direction, ::ShareFilter) {

    /**
     * The first direction is required, so the set is never empty, and repeated directions collapse
     * into one.
     */
    constructor(direction: Direction, vararg directions: Direction) : this(directions.toMutableSet().apply { add(direction) })
}
