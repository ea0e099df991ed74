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
    // Every definition lives in the account session scope, so each session gets its own loaders,
    // providers and subscriptions, and they end when that scope closes.
    scope<AccountSession> {
        scoped<DataSetLoader<EntryRecordDataSet, EntryDataSetRule>> {
            // The API client is the one registered under the "User" qualifier.
            EntryRecordDataSetLoader(
                apiClient = get(named("User")),
                format= get()
            )
        }

        // The tag loaders differ only in generic arguments, which Koin erases, so each needs its
        // own qualifier or they would resolve to the same definition.
        scoped<DataSetLoader<EntryTagDataSet<EntryTag>, EntryTagDataSetRule>>(named<EntryTag>()) {
            DefaultEntryTagDataSetLoader(entryTagStore = get())
        }
        scoped<DataSetLoader<EntryTagDataSet<EntryTagWithCount>, EntryTagDataSetRule>>(named<EntryTagWithCount>()) {
            EntryTagWithCountDataSetLoader(entryTagStore = get())
        }
        scoped<DataSetLoader<EntryTagDataSet<EntryTagWithContent>, EntryTagDataSetRule>>(named<EntryTagWithContent>()) {
            EntryTagWithContentDataSetLoader(entryTagStore = get())
        }

        // The loader is fetched without a qualifier, which resolves to the unqualified entry
        // loader above; the tag providers must pass their matching qualifier instead.
        scoped<DataSetProvider<EntryRecordDataSet, EntryDataSetRule>> {
            EntryRecordDataSetProvider(
                entriesUpdateChannel = getSubscriptionChannel(
                    entriesChannel = getEntriesChannel(),
                    scopedAccount = get()
                ),
                entryTagsUpdateChannel = getSubscriptionChannel(
                    entriesChannel = getEntryTagsChannel(),
                    scopedAccount = get()
                ),
                loader = get()
            )
        }
        // Tag providers subscribe to the entries channel as well as the tag channel, so changes on
        // either one reach the tag data sets.
        scoped<DataSetProvider<EntryTagDataSet<EntryTag>, EntryTagDataSetRule>>(
            named<EntryTag>()
        ) {
            DefaultEntryTagDataSetProvider(
                entryTagsUpdateChannel = getSubscriptionChannel(
                    entriesChannel = getEntryTagsChannel(),
                    scopedAccount = get()
                ),
                entriesUpdateChannel = getSubscriptionChannel(
                    entriesChannel = getEntriesChannel(),
                    scopedAccount = get()
                ),
                loader = get(named<EntryTag>())
            )
        }
        scoped<DataSetProvider<EntryTagDataSet<EntryTagWithCount>, EntryTagDataSetRule>>(
            named<EntryTagWithCount>()
        ) {
            EntryTagWithCountDataSetProvider(
                entryTagsUpdateChannel = getSubscriptionChannel(
                    entriesChannel = getEntryTagsChannel(),
                    scopedAccount = get()
                ),
                entriesUpdateChannel = getSubscriptionChannel(
                    entriesChannel = getEntriesChannel(),
                    scopedAccount = get()
                ),
                loader = get(named<EntryTagWithCount>())
            )
        }
        scoped<DataSetProvider<EntryTagDataSet<EntryTagWithContent>, EntryTagDataSetRule>>(
            named<EntryTagWithContent>()
        ) {
            EntryTagWithContentDataSetProvider(
                entryTagsUpdateChannel = getSubscriptionChannel(
                    entriesChannel = getEntryTagsChannel(),
                    scopedAccount = get()
                ),
                entriesUpdateChannel = getSubscriptionChannel(
                    entriesChannel = getEntriesChannel(),
                    scopedAccount = get()
                ),
                loader = get(named<EntryTagWithContent>())
            )
        }
    }
}
