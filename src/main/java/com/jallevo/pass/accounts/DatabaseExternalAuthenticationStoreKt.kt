/*
 * Turns two-column parameter rows into a map from key to byte string, wrapped as an immediate
 * query result.
 */
package com.jallevo.pass.accounts

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import okio.ByteString
import okio.ByteString.Companion.toByteString

internal fun keyValuesResult(
    cursor: SqlCursor
): QueryResult<Map<String, ByteString>> {
    val value = cursor.toKeyValues()
    return QueryResult.Value(value)
}

internal fun keyValuesResultAlt(cursor: SqlCursor): QueryResult<Map<String, ByteString>> {
    val value = cursor.toKeyValues()
    return QueryResult.Value(value)
}

// Reads (key, bytes) rows from columns 0 and 1, keeping row order.
private fun SqlCursor.toKeyValues(): Map<String, ByteString> {
    // An empty cursor returns emptyMap; a null key or value throws, and a repeated key keeps the
    // last row's bytes.
    if (next().value) {
        val result = mutableMapOf<String, ByteString>()
        do {
            val key = getString(0)!!
            val value = getBytes(1)!!.toByteString()
            result[key] = value
        } while (next().value)
        return result
    } else {
        return emptyMap()
    }
}
