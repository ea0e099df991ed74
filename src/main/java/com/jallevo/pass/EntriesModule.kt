/*
 * Registers the entry feature's Koin dependencies by pulling in the API, store and search modules.
 * It also declares app-wide serialization formats and account-session-scoped sync handlers,
 * subscription channels and the entry manager.
 */
package com.jallevo.pass

import com.jallevo.EntrySerializationFormat
import com.jallevo.EntryTagsSerializationFormat
import com.jallevo.pass.accounts.AccountSession
import com.jallevo.pass.api.EntriesApiModule
import org.koin.core.module.dsl.scopedOf
import org.koin.dsl.module

/**
 * The included modules supply bindings that the get() calls below resolve by type.
 */
val entriesModule = module {
    includes(EntriesApiModule)
    includes(EntryStoreModule)
    includes(entryTagStoreModule)
    includes(SearchStoreModule)

    // As singles, each format is created once and shared across all account sessions.
    single<EntrySerializationFormat> {
        EntrySerializationFormat.getDefault()
    }

    single<EntryTagsSerializationFormat> {
        EntryTagsSerializationFormat.getDefault()
    }

    // Everything in this block is created per AccountSession scope.
    scope(AccountSession) {
        scopedOf(::EntrySyncHandler)

        scopedOf(::EntryTagSyncHandler)

        // The channel resolves the handler from the same scope, so it uses that session's handler
        // instance.
        scopedSubscriptionChannel(EntriesChannel) {
            get<EntrySyncHandler>()
        }

        scopedSubscriptionChannel(EntryTagsChannel) {
            get<EntryTagSyncHandler>()
        }

        scoped<EntryManager> {
            DefaultEntryManager(
                    entryApi = get(),
                    entryStore = get(),
                    tagsStore = get(),
                    entrySerializationFormat = get(),
                    tagsSerializationFormat = get(),
                    passwordsCrypto = get(),
                    accountManager = get(),
                    accountEntry = get(),
                    // The entry manager is fed by the entry tags channel of the current account.
                    tagsSubscriptionChannel = getSubscriptionChannel(get(), EntryTagsChannel, null),
                    userSessionScope = get()
            )
        }
    }
}
