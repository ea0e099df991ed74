/*
 * Fixes the generic tag data set provider to plain EntryTag and passes the tag change channel, the
 * entry change channel and the loader straight through.
 */
package com.jallevo.pass.tags

import com.jallevo.dataset.DataSetLoader
import com.jallevo.pass.EntryChange
import com.jallevo.pass.EntryTag
import com.jallevo.pass.EntryTagChange
import com.jallevo.pass.SubscriptionChannel

internal class DefaultEntryTagDataSetProvider(
    entryTagsChannel: SubscriptionChannel<EntryTagChange>,
    entriesChannel: SubscriptionChannel<EntryChange>,
    dataSetLoader: DataSetLoader<EntryTagDataSet<EntryTag>, EntryTagDataSetRule>
) : EntryTagDataSetProvider<EntryTag>(entryTagsChannel, entriesChannel, dataSetLoader)
