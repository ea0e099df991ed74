/*
 * Entry filter over tag names, delegating CompositeFilter with the tags getter and this
 * constructor.
 */
package com.jallevo.pass

import com.jallevo.dataset.CompositeFilter

public data class WithTags internal constructor(
    public val tags: Set<String>
) : EntryRecordFilter(), CompositeFilter<WithTags> by CompositeFilter(
    tags,
    WithTags::tags,
    ::WithTags
) {

    /**
     * The first tag is added after the varargs, so ("a", "b", "a") yields {"b", "a"}.
     */
    public constructor(type: String, vararg types: String) : this(
        types.toMutableSet().apply {
            add(type)
        }
    )
}
