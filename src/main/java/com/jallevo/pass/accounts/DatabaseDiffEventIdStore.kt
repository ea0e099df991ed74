/*
 * Stores local and remote event ids for each account entry in the accounts database, keyed by
 * entry id, location id and channel. The getters return 0 when no row exists. execute runs a block
 * of these calls inside one database transaction, so the reads and writes in it commit or roll
 * back together.
 */
package com.jallevo.pass.accounts

import com.jallevo.pass.database.accounts.AccountsDatabase

internal class DatabaseDiffEventIdStore(
    private val accountsDatabase: AccountsDatabase
) : DiffEventIdStore {
    private val queries: DiffEventIdsQueries = accountsDatabase.diffEventIdsQueries

    /**
     * The action runs with this store as receiver, so callers can chain get and set calls in one
     * transaction and get the block's result back.
     */
    override fun <R> execute(action: DiffEventIdStore.() -> R): R {
        return accountsDatabase.transactionWithResult {
            action()
        }
    }

    override fun getLocalEventId(
        accountEntry: PasswordsAccountEntry,
        channel: String
    ): Long {
        // A missing row yields 0L, so an entry or channel never seen before starts from event id
        // 0.
        return queries.getLocalEventId(
            channel = channel,
            accountId = accountEntry.id,
            locationId = accountEntry.locationId
        ).executeAsOneOrNull() ?: 0L
    }

    override fun getRemoteEventId(
        accountEntry: PasswordsAccountEntry,
        channel: String
    ): Long {
        return queries.getRemoteEventId(
            channel = channel,
            accountId = accountEntry.id,
            locationId = accountEntry.locationId
        ).executeAsOneOrNull() ?: 0L
    }

    override fun setLocalEventId(
        accountEntry: PasswordsAccountEntry,
        channel: String,
        value: Long
    ) {
        queries.setLocalEventId(
            accountId = accountEntry.id,
            locationId = accountEntry.locationId,
            channel = channel,
            localEventId = value
        )
    }

    override fun setRemoteEventId(
        accountEntry: PasswordsAccountEntry,
        channel: String,
        value: Long
    ) {
        queries.setRemoteEventId(
            accountId = accountEntry.id,
            locationId = accountEntry.locationId,
            channel = channel,
            remoteEventId = value
        )
    }
}
