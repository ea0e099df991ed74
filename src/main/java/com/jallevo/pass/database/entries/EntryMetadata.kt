/*
 * Holds one stored row of entry metadata, plus an Adapter that groups the SQLDelight column
 * adapters for its non-primitive columns.
 */
package com.jallevo.pass.database.entries

import com.jallevo.pass.EntryPermission
import com.jallevo.pass.OptionsContainer
import com.jallevo.pass.PublicKey
import okio.ByteString
import app.cash.sqldelight.ColumnAdapter
import kotlin.time.Instant as Timestamp

data class EntryMetadata(
    val entryId: Long,
    val created: Timestamp,
    val modified: Timestamp,
    val isShared: Boolean,
    val isMine: Boolean,
    val ownerId: Long,
    val personalKey: PublicKey,
    val personalKeySignature: ByteString,
    val privateKey: ByteString,
    val encryptedSHA256: ByteString,
    val permissions: OptionsContainer<EntryPermission>
) {

    /**
     * Each adapter converts one column between its Kotlin type and its stored form: both
     * timestamps and the permissions set are stored as Long, while the keys, signature and hash
     * are stored as ByteArray.
     */
    class Adapter(
        val createdAdapter: ColumnAdapter<Timestamp, Long>,
        val modifiedAdapter: ColumnAdapter<Timestamp, Long>,
        val personalKeyAdapter: ColumnAdapter<PublicKey, ByteArray>,
        val personalKeySignatureAdapter: ColumnAdapter<ByteString, ByteArray>,
        val privateKeyAdapter: ColumnAdapter<ByteString, ByteArray>,
        val encryptedSHA256Adapter: ColumnAdapter<ByteString, ByteArray>,
        val permissionsAdapter: ColumnAdapter<OptionsContainer<EntryPermission>, Long>
    )
}
