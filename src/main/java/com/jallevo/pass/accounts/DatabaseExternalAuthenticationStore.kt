/*
 * Stores external authentication data for password account entries in the accounts database,
 * locating each entry by its id, location id and a type string. Writes run inside a transaction
 * and return the result of the common changed query. Reads combine the key bytes with two
 * parameter maps. Monitor turns the count query into a change signal.
 */
package com.jallevo.pass.accounts

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.coroutines.asFlow
import com.jallevo.account.ExternalAuthenticationStore
import com.jallevo.pass.database.accounts.AccountsDatabase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import okio.ByteString
import okio.ByteString.Companion.toByteString

class DatabaseExternalAuthenticationStore(
    private val database: AccountsDatabase,
) : ExternalAuthenticationStore<PasswordsAccountEntry> {

    /**
     * Runs the given statements with the external auth queries as receiver, then runs the changed
     * query in the same transaction, so the returned flag is taken right after those writes.
     */
    private fun authDataChanged(action: ExternalAuthDataQueries.() -> Unit): Boolean {
        val queries = database.externalAuthDataQueries
        return database.transactionWithResult {
            queries.action()
            database.commonQueries.changed().executeAsOne()
        }
    }

    private inline fun <T> T.changed(crossinline action: T.() -> Unit): Boolean {
        return database.transactionWithResult {
            action()
            database.commonQueries.changed().executeAsOne()
        }
    }

    override fun <R> execute(
        action: ExternalAuthenticationStore<PasswordsAccountEntry>.() -> R
    ): R {
        // The action's receiver is this store, and the action runs inside one database
        // transaction.
        return database.transactionWithResult {
            action()
        }
    }

    // Emits once for every change reported by the count query.
    override fun monitor(): Flow<Unit> {
        // Mapping each count result to Unit drops the number itself.
        return database.externalAuthDataQueries.count().asFlow().map {  }
    }

    override fun add(target: PasswordsAccountEntry, type: String, data: ExternalAuthenticationStore.Data): Boolean {
        // The key data is written first, then one row for each input parameter and one for each
        // operation parameter; empty maps write no parameter rows.
        return authDataChanged {
            setExternAuthKeyData(
                accountId = target.id,
                locationId = target.locationId,
                type = type,
                unlockKey = data.transformedInput.toByteArray()
            )
            data.inputParameters.forEach { (k ,v) ->
                setExternAuthInputParameter(
                    key = k,
                    data = v.toByteArray(),
                    accountId = target.id,
                    locationId = target.locationId,
                    type = type
                )
            }
            data.authOperationParameters.forEach { (k, v) ->
                setExternAuthOperationParameter(
                    key = k,
                    data = v.toByteArray(),
                    accountId = target.id,
                    locationId = target.locationId,
                    type = type
                )
            }
        }
    }

    override fun contains(target: PasswordsAccountEntry, type: String?): Boolean {
        return database.externalAuthDataQueries.hasExternAuthKeyData(
            accountId = target.id,
            locationId = target.locationId,
            type = type
        ).executeAsOne()
    }

    override fun get(target: PasswordsAccountEntry, type: String): ExternalAuthenticationStore.Data? {
        // The mapper runs for each key row and issues two more queries with the same account,
        // location and type to fill both parameter maps; executeAsOneOrNull yields null when there
        // is no key row.
        return database.externalAuthDataQueries.getExternAuthKeyData(
            accountId = target.id,
            locationId = target.locationId,
            type = type
        ) { _, keyData ->
            val inputParams = database.externalAuthDataQueries.getExternAuthInputParameters(
                accountId = target.id,
                locationId = target.locationId,
                type = type
            ).execute(InputParametersMapper)
            val opParams = database.externalAuthDataQueries.getExternAuthOperationParameters(
                accountId = target.id,
                locationId = target.locationId,
                type = type
            ).execute(OperationParametersMapper)
            // Reading value directly works because both mappers return QueryResult.Value.
            ExternalAuthenticationStore.Data(
                transformedInput = keyData.toByteString(),
                inputParameters = inputParams.value,
                authOperationParameters = opParams.value
            )
        }.executeAsOneOrNull()
    }

    /**
     * Only the key data delete is issued here; type may be null and is passed to the query
     * unchanged.
     */
    override fun remove(target: PasswordsAccountEntry, type: String?): Boolean {
        return authDataChanged {
            removeExternAuthKeyData(
                accountId = target.id,
                locationId = target.locationId,
                type = type
            )
        }
    }
}

/**
 * Both mappers delegate to functions with identical bodies, so input and operation parameters are
 * decoded the same way.
 */
private val InputParametersMapper: (SqlCursor) -> QueryResult<Map<String, ByteString>> =
    { cursor -> keyValuesResult(cursor) }

private val OperationParametersMapper: (SqlCursor) -> QueryResult<Map<String, ByteString>> = { cursor ->
    keyValuesResultAlt(cursor)
}
