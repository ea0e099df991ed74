/*
 * Declares a grouped data set of entry records and a factory that builds one from a rule, with
 * items, group keys and group info that default to empty lists and GroupInfo.NO_GROUPS.
 */
package com.jallevo.pass

import com.jallevo.GroupInfo
import com.jallevo.dataset.GroupedDataSet

/**
 * A grouped data set of [EntryRecord] items built by an [EntryDataSetRule].
 */
public interface EntryRecordDataSet : GroupedDataSet<EntryRecord, EntryDataSetRule> {

    public companion object {
        public operator fun invoke(
                rule: EntryDataSetRule,
                items: List<EntryRecord> = emptyList(),
                groupKeys: List<Any> = emptyList(),
                group: GroupInfo = GroupInfo.NO_GROUPS): EntryRecordDataSet {
            // Callers get back only the interface type, not the implementing class.
            return DefaultEntryRecordDataSet(rule, items, groupKeys, group)
        }

    }

    public object Groups {
        public const val Digits = "0-9"
        public const val Other = "Other"
    }
}
