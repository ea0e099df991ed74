/*
 * Provides entry-record data-set streams by giving ReloadingDataSetProvider the loader plus, for
 * each rule, a flow of change events built in filterEntryStream. That flow merges entry changes
 * and entry-tag changes, narrowed to those the rule's filters can match. Its type is Flow<*>
 * because the merged streams carry different element types.
 */
package com.jallevo.pass

import com.jallevo.dataset.DataSetLoader
import com.jallevo.dataset.DataSetProvider
import com.jallevo.dataset.ReloadingDataSetProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge

internal class EntryRecordDataSetProvider(
    private val entryChannel: SubscriptionChannel<EntryChange>,
    private val entryTagChannel: SubscriptionChannel<EntryTagChange>,
    private val dataSetLoader: DataSetLoader<EntryRecordDataSet, EntryDataSetRule>
) : DataSetProvider<EntryRecordDataSet, EntryDataSetRule> {

    private val delegate = ReloadingDataSetProvider(
        datasetLoader = dataSetLoader,
        changeEventsFactory = { rule -> filterEntryStream(entryChannel, entryTagChannel, rule) }
    )

    override fun getDataSetStream(rule: EntryDataSetRule): Flow<EntryRecordDataSet> =
        delegate.getDataSetStream(rule)

    companion object {
        private fun filterEntryStream(
            changeStream: SubscriptionChannel<EntryChange>,
            entryTagChannel: SubscriptionChannel<EntryTagChange>,
            dataSpec: EntryDataSetRule
        ): Flow<*> {
            // With any WithKeywords filter there is no narrowing: every entry change and every tag
            // change is merged.
            if (dataSpec.filters.any { it is WithKeywords }) {
                return merge(changeStream.changes, entryTagChannel.changes)
            }
            val entries = changeStream.changes.map { it.entry }.filterBy(dataSpec.filters)
            // Only the first WithTags filter is used; without one, tag changes are left out and
            // only the filtered entry changes remain.
            val tags = dataSpec.filters.filterIsInstance<WithTags>().firstOrNull()
                ?: return entries

            val relevantTagChanges = entryTagChannel.changes
                .filter { entryTagChange -> tags.tags.contains(entryTagChange.name) }
            // With a WithId filter, a tag change must also touch a listed entry, e.g. ids {1, 2}
            // keep a change on entries [2, 5] and drop one on [3].
            val ids = dataSpec.filters.filterIsInstance<WithId>().firstOrNull()
            val entryTagChanges = if (ids != null) {
                relevantTagChanges
                    .filter { entryTagChange ->
                        entryTagChange.entryIds
                            .any { changedEntryId -> changedEntryId in ids.ids }
                    }
            } else {
                relevantTagChanges
            }
            return merge(entries, entryTagChanges)
        }
    }
}
