/*
 * Registers Koin bindings for the entry record loader and provider and for three kinds of
 * entry-tag loaders and providers, all scoped to AccountSession so each session gets its own
 * instances. Each provider gets the loader bound with the same qualifier, plus subscription
 * channels for both entries and entry tags.
 */
package com.jallevo.pass

import com.jallevo.dataset.DataSetLoader
import com.jallevo.dataset.DataSetProvider
import com.jallevo.pass.accounts.AccountSession
import com.jallevo.pass.tags.DefaultEntryTagDataSetLoader
import com.jallevo.pass.tags.DefaultEntryTagDataSetProvider
import com.jallevo.pass.tags.EntryTagDataSet
import com.jallevo.pass.tags.EntryTagDataSetRule
import com.jallevo.pass.tags.EntryTagWithContentDataSetLoader
import com.jallevo.pass.tags.EntryTagWithContentDataSetProvider
import com.jallevo.pass.tags.EntryTagWithCountDataSetLoader
import com.jallevo.pass.tags.EntryTagWithCountDataSetProvider
import org.koin.core.qualifier.named
import org.koin.dsl.module

val entriesDataSetModule = module {
    // Scoped definitions are created once per AccountSession scope instance and can only be
    // resolved from within such a scope.
    scope(AccountSession) {
        // This is the only loader bound without a qualifier, so the bare get() in the entry record
        // provider below resolves to it.
        scoped<DataSetLoader<EntryRecordDataSet, EntryDataSetRule>> {
            // The driver is the per-user database's, registered under the "User" qualifier.
            EntryRecordDataSetLoader(
                userDatabaseDriver = get(named("User")),
                entrySerializer = get()
            )
        }

        // Koin keys bindings by class, and generic arguments are erased at runtime, so the
        // named<T>() qualifier is what keeps the three tag loaders apart.
        scoped<DataSetLoader<EntryTagDataSet<EntryTag>, EntryTagDataSetRule>>(named<EntryTag>()) {
            DefaultEntryTagDataSetLoader(entryTagStore = get())
        }
        scoped<DataSetLoader<EntryTagDataSet<EntryTagWithCount>, EntryTagDataSetRule>>(named<EntryTagWithCount>()) {
            EntryTagWithCountDataSetLoader(entryTagStore = get())
        }
        scoped<DataSetLoader<EntryTagDataSet<EntryTagWithContent>, EntryTagDataSetRule>>(named<EntryTagWithContent>()) {
            EntryTagWithContentDataSetLoader(entryTagStore = get())
        }

        // Takes channels for both entries and tags, and its loader comes from the unqualified
        // binding above.
        scoped<DataSetProvider<EntryRecordDataSet, EntryDataSetRule>> {
            EntryRecordDataSetProvider(
                entryChannel = getSubscriptionChannel(
                    channel = EntriesChannel
                ),
                entryTagChannel = getSubscriptionChannel(
                    channel = EntryTagsChannel
                ),
                dataSetLoader = get()
            )
        }
        // The same named<EntryTag>() on the binding and on get() pairs this provider with
        // DefaultEntryTagDataSetLoader.
        scoped<DataSetProvider<EntryTagDataSet<EntryTag>, EntryTagDataSetRule>>(
            named<EntryTag>()
        ) {
            DefaultEntryTagDataSetProvider(
                entryTagsChannel = getSubscriptionChannel(
                    channel = EntryTagsChannel
                ),
                entriesChannel = getSubscriptionChannel(
                    channel = EntriesChannel
                ),
                dataSetLoader = get(named<EntryTag>())
            )
        }
        scoped<DataSetProvider<EntryTagDataSet<EntryTagWithCount>, EntryTagDataSetRule>>(
            named<EntryTagWithCount>()
        ) {
            EntryTagWithCountDataSetProvider(
                entryTagsChannel = getSubscriptionChannel(
                    channel = EntryTagsChannel
                ),
                entriesChannel = getSubscriptionChannel(
                    channel = EntriesChannel
                ),
                dataSetLoader = get(named<EntryTagWithCount>())
            )
        }
        // A mismatched qualifier here would fail at resolution, since no unqualified tag loader is
        // bound.
        scoped<DataSetProvider<EntryTagDataSet<EntryTagWithContent>, EntryTagDataSetRule>>(
            named<EntryTagWithContent>()
        ) {
            EntryTagWithContentDataSetProvider(
                entryTagsChannel = getSubscriptionChannel(
                    channel = EntryTagsChannel
                ),
                entriesChannel = getSubscriptionChannel(
                    channel = EntriesChannel
                ),
                dataSetLoader = get(named<EntryTagWithContent>())
            )
        }
    }
}
