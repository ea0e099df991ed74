/*
 * Registers the accounts database and its schema as Koin singletons under the "Accounts"
 * qualifier, building the database from a dependency resolved with that same qualifier.
 */
package com.jallevo.pass.accounts

import com.jallevo.pass.database.accounts.AccountsDatabase
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module

val AccountsDataStoreModule = module {
    single(named("Accounts")) {
        provideAccountsDatabase()
    }

    single(named("Accounts")) {
        provideAccountsSchema()
    }
}

private fun provideAccountsSchema() = AccountsDatabase.Schema

private fun Scope.provideAccountsDatabase(): AccountsDatabase {
    return AccountsDatabase(get(named("Accounts")))
}
