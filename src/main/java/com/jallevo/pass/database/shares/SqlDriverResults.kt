package com.jallevo.pass.database.shares

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * Reads whether the write just run on this connection changed any rows (SQLite's changes()), for the
 * insert, update and remove queries that run their write and this read in one transaction.
 */
internal fun <R> SqlDriver.executeWithResult(identifier: Int, mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
    executeQuery(identifier, "SELECT changes() > 0", mapper, 0)
