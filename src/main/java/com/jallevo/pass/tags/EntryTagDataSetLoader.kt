/*
 * Serves as a base loader that accepts every rule and builds an ungrouped tag data set from tags
 * that subclasses supply through loadTags.
 */
package com.jallevo.pass.tags

import com.jallevo.dataset.DataSetLoader
import com.jallevo.GroupInfo
import com.jallevo.pass.EntryTag
import com.jallevo.pass.EntryTagStore

abstract class EntryTagDataSetLoader<T: EntryTag>(
    internal val entryTagStore: EntryTagStore
) : DataSetLoader<EntryTagDataSet<T>, EntryTagDataSetRule> {
    override fun canLoad(dataSpec: EntryTagDataSetRule): Boolean {
        return true
    }

    override fun defer(dataSpec: EntryTagDataSetRule): DataSetLoader.Call<EntryTagDataSet<T>, EntryTagDataSetRule> {
        // loadTags sits inside the lambda given to Call.create, so the store is read only when
        // that lambda runs.
        return DataSetLoader.Call.create(dataSpec) {
            EntryTagDataSet(
                rule = dataSpec,
                items = loadTags(),
                groupKeys = emptyList(),
                group = GroupInfo.NO_GROUPS
            )
        }
    }

    internal abstract fun loadTags(): List<T>
}
