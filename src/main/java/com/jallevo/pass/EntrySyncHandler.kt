package com.jallevo.pass

import com.jallevo.Entry
import com.jallevo.EntrySerializationFormat
import com.jallevo.pass.Encoder.Companion.final
import com.jallevo.pass.Encoder.Companion.init
import com.jallevo.pass.accounts.AccountKeys
import com.jallevo.pass.api.BackendEntryRecord
import kotlinx.serialization.SerializationException
import okio.buffer
import java.security.GeneralSecurityException

internal fun decryptEntry(
    accountKeys: AccountKeys,
    entryRecord: BackendEntryRecord,
    passwordsCrypto : PasswordsCrypto,
    encoder : Encoder = passwordsCrypto.newEncoder(),
    entrySerializationFormat: EntrySerializationFormat
): Entry {
    try {
        val entryRecordData = entryRecord.data
        // The entry key comes from the account's inverse private key and the record's personal
        // key.
        val entryKey = passwordsCrypto.multiplyPublicKey(accountKeys.inversePrivateKey, entryRecord.personalKey)
        encoder.init(entryKey, Encoder.OutputParameters(entryRecordData.iv, entryRecordData.hmac))
        // toByteArray returns a copy, so final works on this array and leaves the record's
        // ByteString untouched. The array is then read as the serialized entry.
        val dataBuffer = entryRecordData.data.toByteArray()
        encoder.final(dataBuffer)
        return entrySerializationFormat.entrySerializer.deserialize(dataBuffer.source().buffer()) as Entry
    } catch (e: GeneralSecurityException) {
        // Rethrows with the record's id, owner and timestamps and keeps the original as the cause.
        throw GeneralSecurityException("Cannot decrypt entryId=${entryRecord.id}, ownerId=${entryRecord.ownerId}, created=${entryRecord.created}, lastModified=${entryRecord.modified}", e)
    } catch (e: SerializationException) {
        throw SerializationException("Cannot deserialize entryId=${entryRecord.id}, ownerId=${entryRecord.ownerId}, created=${entryRecord.created}, lastModified=${entryRecord.modified}")
    }
}

/**
 * Only inserts and updates need decrypting, so removals are not counted.
 */
private val EntryOperations.expectedUpdatesAndInserts get() = getCount(EntryOperations.Change.Insert) + getCount(EntryOperations.Change.Update)

internal val EntryOperations.requiredBatchSize: Int?
    get() {
        val updatesAndInserts = expectedUpdatesAndInserts
        return when {
            // For example, 40 changes give null (no batching), 120 give 60, 300 give min(100, 150)
            // = 100, and 900 give 250.
            updatesAndInserts <= 50 -> null
            updatesAndInserts <= 500 -> minOf(100, updatesAndInserts / 2)
            else -> 250
        }
    }

internal val EntryOperations.requiredConcurrentDecoders: Int
    get() {
        val updatesAndInserts = expectedUpdatesAndInserts
        return when {
            // For example, 80 changes use 2 decoders and 2000 use 10.
            updatesAndInserts <= 10 -> 1
            updatesAndInserts <= 100 -> 2
            updatesAndInserts <= 500 -> 4
            updatesAndInserts <= 1000 -> 8
            else -> 10
        }
    }
