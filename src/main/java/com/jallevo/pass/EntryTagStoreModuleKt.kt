/*
 * Registers DatabaseEntryTagStore with Koin as an EntryTagStore scoped to AccountSession, so each
 * session scope gets its own instance, exposed through the internal entryTagStoreModule getter.
 */
@file:JvmName("EntryTagStoreModuleKt")

package com.jallevo.pass

import com.jallevo.pass.accounts.AccountSession
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.scopedOf
import org.koin.dsl.module

private val EntryTagStoreModule = module {
    scope(AccountSession) {
        scopedOf(::DatabaseEntryTagStore) {
            bind<EntryTagStore>()
        }
    }
}

internal val entryTagStoreModule
    get() = EntryTagStoreModule
