package com.jallevo.pass

import app.cash.sqldelight.ColumnAdapter
import okio.ByteString
import okio.ByteString.Companion.toByteString

/**
 * Stores a ByteString in a BLOB column as its bytes; written for the adapters that use
 * `ByteString.columnAdapter` (PublicKeyColumnAdapter, the entry metadata adapter).
 */
internal object ByteStringColumnAdapter : ColumnAdapter<ByteString, ByteArray> {

    override fun decode(databaseValue: ByteArray): ByteString = databaseValue.toByteString()

    override fun encode(value: ByteString): ByteArray = value.toByteArray()
}

internal val ByteString.Companion.columnAdapter: ColumnAdapter<ByteString, ByteArray>
    get() = ByteStringColumnAdapter
