/*
 * Keeps an unchanging list of entry records together with one key per group, and hands the items
 * and grouping to DefaultGroupedDataSet. Position lookups and group-key lookups are plain list
 * indexing.
 */
package com.jallevo.pass

import com.jallevo.GroupInfo
import com.jallevo.dataset.DefaultGroupedDataSet

internal class DefaultEntryRecordDataSet(
    override val rule: EntryDataSetRule,
    private val items: List<EntryRecord> = emptyList(),
    groupNames: List<Any> = emptyList(),
    groups: GroupInfo = GroupInfo.NO_GROUPS,
) : EntryRecordDataSet, DefaultGroupedDataSet<EntryRecord, EntryDataSetRule>(rule, items, groups) {

    private val groupNames: List<Any>

    override fun entries(): List<EntryRecord> = items

    init {
        // There must be exactly one name per group. A non-empty set whose rule groups entries must
        // also have at least one group.
        require(groupNames.size == groups.groupCount)
        if (items.isNotEmpty() && rule.groupEntries) {
            require(groups.groupCount > 0)
        }
        this.groupNames = groupNames
    }

    override fun getGroupKey(groupIndex: Int): Any {
        return groupNames[groupIndex]
    }

    override fun get(position: Int): EntryRecord {
        return items[position]
    }
}
