/*
 * Fixes EntryTagDataSetProvider's tag type to EntryTagWithContent and adds nothing else, so its
 * streams reload on tag changes and entry removals through the given loader.
 */
package com.jallevo.pass.tags

import com.jallevo.dataset.DataSetLoader
import com.jallevo.pass.EntryChange
import com.jallevo.pass.EntryTagChange
import com.jallevo.pass.EntryTagWithContent
import com.jallevo.pass.SubscriptionChannel

class EntryTagWithContentDataSetProvider(entryTagsChannel: SubscriptionChannel<EntryTagChange>,
                                         entriesChannel: SubscriptionChannel<EntryChange>,
                                         dataSetLoader: DataSetLoader<EntryTagDataSet<EntryTagWithContent>, EntryTagDataSetRule>)
    :  EntryTagDataSetProvider<EntryTagWithContent>(entryTagsChannel, entriesChannel, dataSetLoader)
