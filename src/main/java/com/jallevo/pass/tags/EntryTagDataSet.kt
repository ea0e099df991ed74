/*
 * Declares grouped tag data sets, and the companion invoke lets callers build one like a
 * constructor, getting the internal list-backed implementation back.
 */
package com.jallevo.pass.tags

import com.jallevo.GroupInfo
import com.jallevo.dataset.GroupedDataSet
import com.jallevo.pass.EntryTag

interface EntryTagDataSet<T: EntryTag> : GroupedDataSet<T, EntryTagDataSetRule> {

    companion object {

        operator fun <T: EntryTag> invoke(
            rule: EntryTagDataSetRule,
            items: List<T> = emptyList(),
            groupKeys: List<Any> = emptyList(),
            group: GroupInfo = GroupInfo.NO_GROUPS
        ): EntryTagDataSet<T> = DefaultEntryTagDataSet(rule, items, groupKeys, group)
    }

}
