/*
 * Registers Koin definitions for share storage: app-wide column adapters for share rows and share
 * requests, and a shares store created once per account session.
 */
package com.jallevo.pass.shares

import com.jallevo.pass.Direction
import com.jallevo.pass.SharePermission
import com.jallevo.pass.accounts.AccountSession
import com.jallevo.pass.columnAdapter
import com.jallevo.pass.database.shares.EntryShare
import com.jallevo.pass.database.shares.EntryShareRequest
import kotlin.time.Instant
import okio.ByteString
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

val sharesStoreModule: Module = module {
    single {
        // Adapter arguments are positional, so their order must match the Adapter constructor's
        // column parameters, with the three ByteString adapters last.
        EntryShareRequest.Adapter(
            Direction.columnAdapter,
            Instant.columnAdapter,
            Instant.columnAdapter,
            SharePermission.columnAdapter,
            ByteString.columnAdapter,
            ByteString.columnAdapter,
            ByteString.columnAdapter
        )
    }

    single {
        EntryShare.Adapter(
            Direction.columnAdapter,
            Instant.columnAdapter,
            Instant.columnAdapter,
            SharePermission.columnAdapter
        )
    }

    // Definitions that live as long as the account session
    scope(AccountSession) {
        // The store is exposed as EntrySharesStore, so consumers inside the session scope request
        // the interface rather than DatabaseEntrySharesStore.
        scoped { DatabaseEntrySharesStore(get()) } bind (EntrySharesStore::class)
    }
}
