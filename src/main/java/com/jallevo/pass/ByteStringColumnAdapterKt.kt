package com.jallevo.pass

import app.cash.sqldelight.ColumnAdapter
import okio.ByteString
import okio.ByteString.Companion.toByteString

/**
 * Stores a ByteString as the column's BLOB. Written for this build: the store modules name
 * ByteString.columnAdapter (beside Instant.columnAdapter and PublicKey.columnAdapter) but no file
 * holds it.
 */
internal val ByteString.Companion.columnAdapter: ColumnAdapter<ByteString, ByteArray>
    get() = ByteStringColumnAdapter

private object ByteStringColumnAdapter : ColumnAdapter<ByteString, ByteArray> {
    override fun decode(databaseValue: ByteArray): ByteString = databaseValue.toByteString()

    override fun encode(value: ByteString): ByteArray = value.toByteArray()
}
