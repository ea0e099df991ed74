/*
 * Koin wiring for entry storage: a default DomainSuffixResolver and the database
 * EntryMetadata.Adapter are app-wide singletons. DatabaseEntryStore lives in the AccountSession
 * scope and is exposed as EntryStore, so each session scope gets its own instance.
 */
package com.jallevo.pass

import com.jallevo.pass.accounts.AccountSession
import kotlin.time.Instant
import okio.ByteString
import org.koin.core.module.dsl.*
import org.koin.core.module.dsl.bind
import org.koin.dsl.module

val EntryStoreModule = module {
    single<DomainSuffixResolver> {
        DomainSuffixResolver.default
    }

    single<com.jallevo.pass.database.entries.EntryMetadata.Adapter> {
        // The adapters are passed by position, so their order must match the Adapter constructor's
        // column parameters.
        com.jallevo.pass.database.entries.EntryMetadata.Adapter(
            Instant.columnAdapter,
            Instant.columnAdapter,
            PublicKey.columnAdapter,
            ByteString.columnAdapter,
            ByteString.columnAdapter,
            ByteString.columnAdapter,
            EntryPermissionsColumnAdapter
        )
    }

    scope(AccountSession) {
        scopedOf(::DatabaseEntryStore) {
            bind<EntryStore>()
        }
    }
}
