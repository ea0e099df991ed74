/*
 * Groups an entry's identity, timestamps, sharing flags, permissions and key material into one
 * immutable value.
 */
package com.jallevo.pass.database.entries

import com.jallevo.pass.EntryPermission
import com.jallevo.pass.OptionsContainer
import com.jallevo.pass.PublicKey
import okio.ByteString
import kotlin.time.Instant as Timestamp

/**
 * Byte fields are okio ByteStrings, so the generated equality compares their contents rather than
 * array identity.
 */
data class GetEntryMetadata(
    val entryId: Long,
    val created: Timestamp,
    val modified: Timestamp,
    val isShared: Boolean,
    val isMine: Boolean,
    val permissions: OptionsContainer<EntryPermission>,
    val ownerId: Long,
    val encryptedSHA256: ByteString,
    val personalKey: PublicKey,
    val personalKeySignature: ByteString
)
