package com.jallevo.pass

import app.cash.sqldelight.ColumnAdapter
import okio.ByteString
import okio.ByteString.Companion.toByteString

/**
 * Stores a ByteString as the BLOB of its bytes and reads it back as a copy of the stored bytes.
 */
internal object ByteStringColumnAdapter : ColumnAdapter<ByteString, ByteArray> {
    override fun decode(databaseValue: ByteArray): ByteString = databaseValue.toByteString()

    override fun encode(value: ByteString): ByteArray = value.toByteArray()
}

internal val ByteString.Companion.columnAdapter: ColumnAdapter<ByteString, ByteArray>
    get() = ByteStringColumnAdapter
