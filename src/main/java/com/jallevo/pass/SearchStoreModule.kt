/*
 * Registers the search store and search manager as scoped Koin objects under AccountSession, each
 * bound to its interface.
 */
package com.jallevo.pass

import com.jallevo.pass.accounts.AccountSession
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.scopedOf
import org.koin.dsl.module

val SearchStoreModule = module {
    scope(AccountSession) {
        scopedOf(::DatabaseSearchStore) { bind<SearchStore>() }

        scopedOf(::DefaultSearchManager) { bind<SearchManager>() }
    }
}
