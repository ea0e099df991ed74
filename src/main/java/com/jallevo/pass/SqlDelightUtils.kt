/*
 * Helpers that connect a QueryBuilder and SQLDelight queries: they bind parameters to a prepared
 * statement by position, stream or collect cursor rows, and build an FTS5 match expression from
 * keywords. The public bind extension walks each parameter position and hands its value to the
 * private bind, which picks the statement setter from the value's runtime type.
 */
package com.jallevo.pass

import app.cash.sqldelight.Query
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlPreparedStatement
import com.jallevo.database.QueryBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.withContext

/**
 * Positions run from 0 to parameters.size - 1, and the same index is passed to the statement, so
 * the builder's parameter order must match the placeholders in the SQL.
 */
internal fun SqlPreparedStatement.bind(query: QueryBuilder) {
    repeat(query.parameters.size) { position ->
        bind(this, position, query.getParameterValue(position))
    }
}

// Executes the query on the IO dispatcher and emits every mapped row.
internal fun <T : Any> Query<T>.toElementsFlow(): Flow<T> = channelFlow {
    // The cursor is read off the collector's thread, and channelFlow lets rows be sent from this
    // other context.
    withContext(Dispatchers.IO) {
        this@toElementsFlow.execute { cursor ->
            while (cursor.next().value) {
                // trySendBlocking blocks this IO thread while the channel buffer is full, so
                // reading keeps pace with the collector; getOrThrow ends the loop with an
                // exception if the channel has closed.
                trySendBlocking(mapper(cursor)).getOrThrow()
            }
            QueryResult.Unit
        }.await()
    }
}

/**
 * Blank keywords are dropped, and each remaining one becomes a quoted prefix term with inner
 * quotes doubled, so ["foo", "a\"b"] gives "foo"* OR "a""b"*; empty input gives an empty string.
 */
internal fun Iterable<String>.toFTS5SearchTerm(): String {
    return filter { it.isNotBlank() }.joinToString(separator = " OR ") { keyword ->
        if (keyword.isBlank()) "" else "\"${keyword.replace("\"", "\"\"")}\"*"
    }
}

internal fun <T> SqlCursor.toList(
    mapper: (SqlCursor) -> T,
): List<T> {
    // The first next() tells an empty cursor from a non-empty one, so an empty result skips
    // allocating a list.
    if (!next().value) return emptyList()
    val result = mutableListOf<T>()
    do {
        result += mapper(this)
    } while (next().value)
    return result
}

/**
 * Float, Int, Short and Byte are widened to the double or long setters, and null goes through
 * bindString; any other type throws IllegalArgumentException.
 */
private fun bind(statement: SqlPreparedStatement, index: Int, value: Any?) {
    when (value) {
        null -> statement.bindString(index, null)
        is ByteArray -> statement.bindBytes(index, value)
        is Float -> statement.bindDouble(index, value.toDouble())
        is Double -> statement.bindDouble(index, value)
        is Long -> statement.bindLong(index, value)
        is Int -> statement.bindLong(index, value.toLong())
        is Short -> statement.bindLong(index, value.toLong())
        is Byte -> statement.bindLong(index, value.toLong())
        is String -> statement.bindString(index, value)
        is Boolean -> statement.bindBoolean(index, value)
        else -> throw IllegalArgumentException(
            "Cannot bind [$value] at index $index. Supported types: `null`, ${ByteArray::class.simpleName}, ${Float::class.simpleName}, " +
                    "${Double::class.simpleName}, ${Long::class.simpleName}, ${Int::class.simpleName}, ${Short::class.simpleName}, ${Byte::class.simpleName}, ${String::class.simpleName}"
        )
    }
}
