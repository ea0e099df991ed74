/*
 * Declares the accounts database as a transacter that exposes one query object per group of
 * account tables. Its companion gives two entry points. Schema is read anew on every access from
 * the schema extension on the interface's class. Invoke builds an instance from a driver through
 * the newInstance extension.
 */
package com.jallevo.pass.database.accounts

import com.jallevo.pass.accounts.AccountsQueries
import com.jallevo.pass.accounts.CommonQueries
import com.jallevo.pass.accounts.DiffEventIdsQueries
import com.jallevo.pass.accounts.ExternalAuthDataQueries
import com.jallevo.pass.accounts.PCloudAccountQueries
import com.jallevo.pass.accounts.PassAccountQueries
import com.jallevo.pass.accounts.RestrictedAccessDataQueries
import com.jallevo.pass.database.accounts.store.schema
import com.jallevo.pass.database.accounts.store.newInstance
import app.cash.sqldelight.Transacter
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema

interface AccountsDatabase : Transacter {
    val accountsQueries: AccountsQueries

    val commonQueries: CommonQueries

    val diffEventIdsQueries: DiffEventIdsQueries

    val externalAuthDataQueries: ExternalAuthDataQueries

    val pCloudAccountQueries: PCloudAccountQueries

    val passAccountQueries: PassAccountQueries

    val restrictedAccessDataQueries: RestrictedAccessDataQueries

    public companion object {
        public val Schema: SqlSchema<QueryResult.Value<Unit>>
            get() = AccountsDatabase::class.schema

        /**
         * The operator form lets callers write AccountsDatabase(driver).
         */
        public operator fun invoke(driver: SqlDriver): AccountsDatabase = AccountsDatabase::class.newInstance(
                driver)
    }
}
