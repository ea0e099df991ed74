/*
 * Provides the database-backed account data, external authentication and diff event id stores as
 * singletons, including AccountsDataStoreModule for the named database. It also registers an
 * unqualified AccountsDatabase, built from the same "Accounts"-qualified dependency.
 */
package com.jallevo.pass.accounts

import com.jallevo.account.ExternalAuthenticationStore
import com.jallevo.pass.database.accounts.AccountsDatabase
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module

val AccountsStoreModule = module {
    includes(AccountsDataStoreModule)
    single {
        provideAccountDataStore()
    }
    single {
        provideExternalAuthenticationStore()
    }
    single {
        provideDiffEventIdStore()
    }
    // This unqualified singleton is a separate instance from the "Accounts"-named one, each
    // constructed on its own.
    single<AccountsDatabase> {
        provideAccountsDatabase()
    }
}

private fun Scope.provideAccountDataStore(): AccountDataStore {
    return DatabaseAccountDataStore(get())
}

private fun Scope.provideExternalAuthenticationStore(): ExternalAuthenticationStore<PasswordsAccountEntry> {
    return DatabaseExternalAuthenticationStore(get())
}

private fun Scope.provideDiffEventIdStore(): DiffEventIdStore {
    return DatabaseDiffEventIdStore(get())
}

private fun Scope.provideAccountsDatabase(): AccountsDatabase {
    return AccountsDatabase(get(named("Accounts")))
}
