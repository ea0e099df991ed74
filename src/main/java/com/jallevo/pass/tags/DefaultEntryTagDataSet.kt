/*
 * Implements a list-backed tag data set that pairs each group index with one key from groupNames.
 */
package com.jallevo.pass.tags

import com.jallevo.GroupInfo
import com.jallevo.dataset.DefaultGroupedDataSet
import com.jallevo.pass.EntryTag

internal class DefaultEntryTagDataSet<T : EntryTag>(
    override val rule: EntryTagDataSetRule,
    private val items: List<T> = emptyList(),
    private val groupNames: List<Any> = emptyList(),
    groups: GroupInfo = GroupInfo.NO_GROUPS
) : DefaultGroupedDataSet<T, EntryTagDataSetRule>(rule, items, groups), EntryTagDataSet<T> {

    init {
        // Fails with IllegalArgumentException on a mismatch, so getGroupKey can index groupNames
        // for any valid group.
        require(groupNames.size == groups.groupCount)
    }

    override fun entries(): List<T> = items
    override fun getGroupKey(group: Int): Any = groupNames[group]
    override fun get(index: Int): T = items[index]
}
