/*
 * Carries an entry's id, timestamps, sharing flags, permissions and owner without its content,
 * together with the encryptedSHA256 and personalKeySignature bytes and a PublicKey named
 * personalKey.
 */
package com.jallevo.pass.database.entries

import com.jallevo.pass.EntryPermission
import com.jallevo.pass.OptionsContainer
import com.jallevo.pass.PublicKey
import okio.ByteString
import kotlin.time.Instant as Timestamp

data class ScanEntryMetadata(
    val entryId: Long,
    val created: Timestamp,
    val modified: Timestamp,
    val isShared: Boolean,
    val isMine: Boolean,
    val permissions: OptionsContainer<EntryPermission>,
    val ownerId: Long,
    val encryptedSHA256: ByteString,
    val personalKey: PublicKey,
    val personalKeySignature: ByteString,
)
