/*
 * Models an entry record as the backend sends it and decodes it from the protocol reader. The
 * nested adapter reads the object's keys in any order into local holders and skips unknown keys.
 * It then builds the record and throws SerializationException when a required timestamp, hash,
 * key, signature or encrypted-data part is absent. Permissions come from the ownership flag and
 * four capability booleans. Encoding in the other direction always throws.
 */
package com.jallevo.pass.api

import com.jallevo.networking.protocol.ProtocolReader
import com.jallevo.networking.protocol.ProtocolWriter
import com.jallevo.networking.protocol.SerializationException
import com.jallevo.networking.serialization.UnserializableTypeException
import com.jallevo.pass.EncryptedData
import com.jallevo.pass.EntryMetadata
import com.jallevo.pass.EntryPermission
import com.jallevo.pass.OptionsContainer
import com.jallevo.pass.PublicKey
import okio.ByteString
import okio.ByteString.Companion.decodeBase64
import okio.ByteString.Companion.decodeHex
import kotlin.time.Instant

/**
 * Carries the EntryMetadata fields plus the encrypted payload in data, which sits outside that
 * interface.
 */
internal data class BackendEntryRecord(
    override val id: FolderEntryId,
    override val created: Instant,
    override val modified: Instant,
    override val isShared: Boolean,
    override val isMine: Boolean,
    override val permissions: OptionsContainer<EntryPermission>,
    override val ownerId: UserId,
    override val dataSHA256: ByteString,
    override val personalKey: PublicKey,
    override val personalKeySignature: ByteString,

    val data: EncryptedData,
) : EntryMetadata {

    /**
     * The adapter is a stateless singleton: deserialize keeps all parse state in locals, so one
     * instance can serve many reads.
     */
    object TypeAdapter : com.jallevo.networking.serialization.TypeAdapter<BackendEntryRecord>() {

        override fun deserialize(reader: ProtocolReader): BackendEntryRecord {
            // Required values start as null so that an absent key can be detected after the loop.
            var created: Instant? = null
            var modified: Instant? = null
            var metadataSHA256: ByteString? = null
            var personalKey: ByteString? = null
            var signature: ByteString? = null
            var data: ByteString? = null
            var iv: ByteString? = null
            var hmac: ByteString? = null

            // Flags default to false when their key is absent, so a shared entry without canread
            // gets no read permission.
            var isShared = false
            var isMine = false
            var canRead = false
            var canModify = false
            var canDelete = false
            var canStopSharing = false

            // Absent ids fall back to -1 instead of failing; for example, a response without
            // ownerid yields ownerId = -1.
            var entryId = -1L
            var ownerId = -1L

            reader.beginObject()
            while (reader.hasNext()) {
                // Each key string is followed by its value. Timestamps are epoch seconds, so 60
                // becomes one minute after the epoch. Only sha256 is hex; the key, signature and
                // encrypted parts are base64, and okio's decodeBase64 returns null on bad input,
                // which is later reported as a missing field.
                when (reader.readString()) {
                    "id" -> entryId = reader.readNumber()
                    "isshared" -> isShared = reader.readBoolean()
                    "ismine" -> isMine = reader.readBoolean()
                    "canread" -> canRead = reader.readBoolean()
                    "canmodify" -> canModify = reader.readBoolean()
                    "candelete" -> canDelete = reader.readBoolean()
                    "canstopshare" -> canStopSharing = reader.readBoolean()
                    "created" -> created = Instant.fromEpochSeconds(reader.readNumber())
                    "modified" -> modified = Instant.fromEpochSeconds(reader.readNumber())
                    "ownerid" -> ownerId = reader.readNumber()
                    "sha256" -> metadataSHA256 = reader.readString().decodeHex()
                    "personalkey" -> personalKey = reader.readString().decodeBase64()
                    "personalkeysign" -> signature = reader.readString().decodeBase64()
                    "encdata" -> data = reader.readString().decodeBase64()
                    "iv" -> iv = reader.readString().decodeBase64()
                    "hmac" -> hmac = reader.readString().decodeBase64()
                    else -> reader.skipValue()
                }
            }
            // The object is closed before construction, so a missing field is reported only after
            // the whole object has been consumed.
            reader.endObject()

            // The missing-field checks run in argument order, so the first absent field in that
            // order is the one reported.
            return BackendEntryRecord(
                id = entryId,
                created = created ?: throw SerializationException("Missing `created` field"),
                modified = modified ?: throw SerializationException("Missing `modified` field"),
                isShared = isShared,
                isMine = isMine,

                // Own entries grant every permission; shared ones only the listed flags.
                permissions = if (isMine) AllEntryPermissions else OptionsContainer.invoke(
                    canRead,
                    canModify,
                    canDelete,
                    canStopSharing,
                ),

                ownerId = ownerId,
                dataSHA256 = metadataSHA256 ?: throw SerializationException("Missing `sha256` field"),
                personalKey = PublicKey(personalKey ?: throw SerializationException("Missing `personalkey` field")),
                personalKeySignature = signature ?: throw SerializationException("Missing `personalkeysign` field"),

                data = EncryptedData(
                    data = data ?: throw SerializationException("Missing `encdata` field"),
                    iv = iv ?: throw SerializationException("Missing `iv` field"),
                    hmac = hmac ?: throw SerializationException("Missing `hmac` field"),
                )
            )
        }

        /**
         * Records only come from the backend, so serializing one always throws
         * UnserializableTypeException.
         */
        override fun serialize(writer: ProtocolWriter, value: BackendEntryRecord): Unit = throw UnserializableTypeException(
            BackendEntryRecord::class.java
        )
    }
}
