/*
 * Wires sharing dependencies with Koin: app-wide API, store and serialization bindings, plus a
 * sync handler and shares manager created once per account session scope.
 */
package com.jallevo.pass

import com.jallevo.KeyExchangeSerializationFormat
import com.jallevo.pass.accounts.AccountSession
import com.jallevo.pass.api.sharesApiModule
import com.jallevo.pass.shares.sharesStoreModule
import org.koin.dsl.bind
import org.koin.dsl.module

val sharesModule = module {
    includes(sharesApiModule, sharesStoreModule)
    // One instance serves the whole app and is shared by every account scope.
    single<KeyExchangeSerializationFormat> {
        KeyExchangeSerializationFormat.Default
    }
    // Definitions below live in an AccountSession scope and need one open to resolve.
    scope(AccountSession) {
        scoped {
            SharesSyncHandler(
                shareEntryStore = get(),
                sharesApi = get(),
            )
        }

        // Registers the sync handler for the entry shares channel for the lifetime of the scope.
        scopedSubscriptionChannel(EntrySharesChannel) {
            // Returns the same scoped handler built above, not a new one.
            get<SharesSyncHandler>()
        }

        // The bind lets callers resolve this instance as SharesManager.
        scoped {
            DefaultSharesManager(
                sharesApi = get(),
                disposable = get(),
                sharesStore = get(),
                entryStore = get(),
                passwordsAccount = get(),
                accountManager = get(),
                contactsManager = get(),
                keyExchangeSerializationFormat = get(),
                passwordsCrypto = get()
            )
        } bind SharesManager::class
    }
}
