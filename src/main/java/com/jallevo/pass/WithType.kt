/*
 * Entry filter over type names, delegating CompositeFilter with the types getter and this
 * constructor.
 */
package com.jallevo.pass

import com.jallevo.dataset.CompositeFilter

public data class WithType internal constructor(
    public val types: Set<String>
) : EntryRecordFilter(), CompositeFilter<WithType> by CompositeFilter(
    types,
    WithType::types,
    ::WithType
) {

    /**
     * Requires one type or more; repeated names collapse, since the arguments are stored as a set.
     */
    public constructor(type: String, vararg types: String) : this(
        types.toMutableSet().apply {
            add(type)
        }
    )
}
