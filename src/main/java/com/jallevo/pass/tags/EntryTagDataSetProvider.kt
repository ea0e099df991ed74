/*
 * Supplies streams of tag data sets that reload when tags change or entries are removed, by
 * passing the given loader to a ReloadingDataSetProvider. Subclasses only fix the tag type;
 * getDataSetStream hands each rule to that shared wrapper.
 */
package com.jallevo.pass.tags

import com.jallevo.dataset.DataSetLoader
import com.jallevo.dataset.DataSetProvider
import com.jallevo.dataset.ReloadingDataSetProvider
import com.jallevo.pass.EntryChange
import com.jallevo.pass.EntryTag
import com.jallevo.pass.EntryTagChange
import com.jallevo.pass.SubscriptionChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.merge

abstract class EntryTagDataSetProvider<T : EntryTag>(private val entryTagsChannel: SubscriptionChannel<EntryTagChange>,
                                            private val entriesChannel: SubscriptionChannel<EntryChange>,
                                            private val dataSetLoader: DataSetLoader<EntryTagDataSet<T>, EntryTagDataSetRule>)
    : DataSetProvider<EntryTagDataSet<T>, EntryTagDataSetRule> {

    // Reloads on any tag change and on every entry removal.
    private val reloadingProvider = ReloadingDataSetProvider(dataSetLoader, {
        // Only EntryChange.Remove events pass the filter, so any other entry change triggers no
        // reload; merge emits whenever either source emits.
        merge(entryTagsChannel.changes, entriesChannel.changes.filter { it is EntryChange.Remove })
    })

    override fun getDataSetStream(rule: EntryTagDataSetRule): Flow<EntryTagDataSet<T>> {
        return reloadingProvider.getDataSetStream(rule)
    }
}
