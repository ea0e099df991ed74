/*
 * Holds a lighter per-entry record with modification time, sharing flag, permissions and content
 * hash, together with its decoder. The nested adapter reads a protocol object key by key and
 * validates the two required fields. It resolves permissions the same way as the metadata and
 * properties adapters and refuses to serialize.
 */
package com.jallevo.pass.api

import com.jallevo.networking.protocol.ProtocolReader
import com.jallevo.networking.protocol.ProtocolWriter
import com.jallevo.networking.protocol.SerializationException
import com.jallevo.networking.serialization.UnserializableTypeException
import com.jallevo.pass.EntryPermission
import com.jallevo.pass.OptionsContainer
import okio.ByteString
import okio.ByteString.Companion.decodeHex
import kotlin.time.Instant as Timestamp

/**
 * id defaults to -1 and isShared to false; dataSHA256 holds the bytes the adapter decodes from
 * hex.
 */
data class EntryModificationStats(
    val id: Long = -1,
    val modified: Timestamp,
    val isShared: Boolean = false,
    val permissions: OptionsContainer<EntryPermission>,
    val dataSHA256: ByteString,
) {

    internal object TypeAdapter: com.jallevo.networking.serialization.TypeAdapter<EntryModificationStats>() {


        /**
         * Keys such as created or ownerid fall through to skipValue. A duplicate key keeps its
         * last value, and a missing id leaves -1 unchecked.
         */
        override fun deserialize(reader: ProtocolReader): EntryModificationStats {
            var id: Long = -1L
            var modified: Timestamp? = null
            var dataSHA256: ByteString? = null
            var isMine: Boolean = false
            var isShared: Boolean = false
            var canModify: Boolean = false
            var canRead: Boolean = false
            var canDelete: Boolean = false
            var canStopShare: Boolean = false
            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.readString()) {
                    "id" -> id = reader.readNumber()
                    "modified" -> modified = Timestamp.fromEpochSeconds(reader.readNumber(), 0L)
                    "canmodify" -> canModify = reader.readBoolean()
                    "canread" -> canRead = reader.readBoolean()
                    "candelete" -> canDelete = reader.readBoolean()
                    "ismine" -> isMine = reader.readBoolean()
                    "isshared" -> isShared = reader.readBoolean()
                    "canstopshare" -> canStopShare = reader.readBoolean()
                    "sha256" -> dataSHA256 = reader.readString().decodeHex()
                    else -> reader.skipValue()
                }
            }
            reader.endObject()

            // modified is checked before sha256, so an object lacking both reports modified; both
            // checks run before permissions are resolved.
            val checkedModified = modified ?: throw SerializationException("Missing `modified` field")
            val checkedDataSHA256 = dataSHA256 ?: throw SerializationException("Missing `sha256` field")
            // The owner of an entry holds every permission.
            val resolvedPermissions = if (isMine) {
                // ismine only drives this choice, because the stats record has no field that keeps
                // it.
                AllEntryPermissions
            } else {
                OptionsContainer(
                    canRead = canRead,
                    canModify = canModify,
                    canDelete = canDelete,
                    canStopShare =  canStopShare,
                )
            }
            return EntryModificationStats(
                id = id,
                modified = checkedModified,
                isShared = isShared,
                permissions = resolvedPermissions,
                dataSHA256 = checkedDataSHA256
            )
        }

        override fun serialize(writer: ProtocolWriter, value: EntryModificationStats) {
            // Decoding only; serialize always throws.
            throw UnserializableTypeException(EntryModificationStats::class.java)
        }
    }
}
