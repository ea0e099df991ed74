package com.jallevo.pass.database

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement

/**
 * The statement form the generated queries and schemas call: the identifier, the SQL and its binders,
 * without a count of the bound parameters.
 */
fun SqlDriver.execute(
    identifier: Int?,
    sql: String,
    binders: (SqlPreparedStatement.() -> Unit)? = null,
): QueryResult<Long> = execute(identifier, sql, 0, binders)
