/*
 * Maps a PublicKey to and from database bytes through the ByteString column adapter.
 */
package com.jallevo.pass

import okio.ByteString
import app.cash.sqldelight.ColumnAdapter

internal object PublicKeyColumnAdapter : ColumnAdapter<PublicKey, ByteArray> {
    /**
     * A blob shorter than 33 bytes throws, and a longer one keeps only its first 33.
     */
    override fun decode(databaseValue: ByteArray): PublicKey =
        PublicKey(ByteString.columnAdapter.decode(databaseValue))

    override fun encode(value: PublicKey): ByteArray =
        ByteString.columnAdapter.encode(value.data)
}
