/*
 * Declares the local entry store, keyed by Long entry ids, holding metadata, decrypted EntryData,
 * private keys and web domains; writes report success as a Boolean. execute runs a block with the
 * store as receiver, and the sync handler groups each batch of removals or writes inside one such
 * call. The companion's add extension splits an Entry into its data and private key.
 */
package com.jallevo.pass

import com.jallevo.Entry
import com.jallevo.EntryData
import kotlinx.coroutines.flow.Flow
import kotlin.time.Instant
import okio.ByteString

interface EntryStore {
    val entryIds: Set<Long>

    fun getMetadata(entryId: Long): EntryMetadata
    fun getWebDomains(entryId: Long): Set<String>
    fun scanEntryRecords(entryIds: Collection<Long>? = null): Flow<EntryRecord>
    fun getEntryData(entryId: Long): EntryData?
    fun getPrivateKey(entryId: Long): ByteString
    fun contains(entryId: Long): Boolean
    fun contains(entryId: Long, modified: Instant, isShared: Boolean, permissions: OptionsContainer<EntryPermission>): Boolean
    fun contains(entryId: Long, dataSHA256: ByteString): Boolean

    fun add(metadata: EntryMetadata, entry: EntryData, privateKey: ByteString): Boolean
    fun addInvalidRecord(metadata: EntryMetadata): Boolean
    fun update(metadata: EntryMetadata, entry: EntryData? = null): Boolean
    fun remove(entryId: Long): Boolean

    suspend fun scanMetadata(action: (EntryMetadataReader) -> Unit)
    fun <R> execute(action: EntryStore.() -> R): R

    companion object {
        fun EntryStore.add(metadata: EntryMetadata, entry: Entry): Boolean
         = add(metadata, entry.data, entry.privateKey)
    }
}
