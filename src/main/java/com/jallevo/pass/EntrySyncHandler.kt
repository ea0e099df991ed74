/*
 * Brings the local entry store in line with the server and reports each local change as an
 * EntryChange. Server modification stats are compared with local metadata to mark ids as Insert,
 * Update or Remove, and removals are applied and emitted first. Changed entries are then fetched
 * by one producer, checked and decrypted by several decoder coroutines, and written all at once or
 * in chunks. Entries that fail signature checks are skipped, while entries that fail decryption
 * are kept as invalid records.
 */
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
import com.jallevo.networking.await
import com.jallevo.networking.throwIfUnsuccessful
import com.jallevo.pass.EntryOperations.Change
import com.jallevo.pass.accounts.AccountManager
import com.jallevo.pass.accounts.PasswordsAccountEntry
import com.jallevo.pass.api.EntriesApi
import com.jallevo.pass.api.EntryModificationStats
import com.jallevo.pass.shares.ContactsStore
import com.jallevo.tracking.EventsLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.produce
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.chunked
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.security.SignatureException

/**
 * Derives the entry key by multiplying the record's personalKey with the account's inverse private
 * key. It initialises the encoder with that key and the record's iv and hmac, runs final over a
 * byte array of the ciphertext, and deserializes that same array as text. Callers decoding many
 * records pass in one encoder to reuse, while the default builds a new one per call. Crypto
 * failures are rethrown tagged with the entry id, owner and timestamps.
 */
internal fun decryptEntry(
    accountKeys: AccountKeys,
    entryRecord: BackendEntryRecord,
    passwordsCrypto : PasswordsCrypto,
    encoder : Encoder = passwordsCrypto.newEncoder(),
    entrySerializationFormat: EntrySerializationFormat
): Entry {
    try {
        val entryRecordData = entryRecord.data
        val entryKey = passwordsCrypto.multiplyPublicKey(accountKeys.inversePrivateKey, entryRecord.personalKey)
        encoder.init(entryKey, Encoder.OutputParameters(entryRecordData.iv, entryRecordData.hmac))
        val dataBuffer = entryRecordData.data.toByteArray()
        encoder.final(dataBuffer)
        return entrySerializationFormat.entrySerializer.deserialize(dataBuffer.decodeToString()) as Entry
    } catch (e: GeneralSecurityException) {
        throw GeneralSecurityException("Cannot decrypt entryId=${entryRecord.id}, ownerId=${entryRecord.ownerId}, created=${entryRecord.created}, lastModified=${entryRecord.modified}", e)
    } catch (e: SerializationException) {
        throw SerializationException("Cannot deserialize entryId=${entryRecord.id}, ownerId=${entryRecord.ownerId}, created=${entryRecord.created}, lastModified=${entryRecord.modified}")
    }
}

/**
 * Removals are left out because they need no download or decryption.
 */
private val EntryOperations.expectedUpdatesAndInserts get() = getCount(EntryOperations.Change.Insert) + getCount(EntryOperations.Change.Update)

/**
 * Returns null for small syncs, meaning every decoded entry is written in one go. 40 changes give
 * null, 120 give min(100, 60) = 60, anything from 200 to 500 gives 100, and 501 or more gives 250.
 */
internal val EntryOperations.requiredBatchSize: Int?
    get() {
        val updatesAndInserts = expectedUpdatesAndInserts
        return when {
            updatesAndInserts <= 50 -> null
            updatesAndInserts <= 500 -> minOf(100, updatesAndInserts / 2)
            else -> 250
        }
    }

/**
 * Sets the number of decoder coroutines: 5 changes give 1, 50 give 2, 300 give 4, 800 give 8 and
 * 2000 give 10.
 */
internal val EntryOperations.requiredConcurrentDecoders: Int
    get() {
        val updatesAndInserts = expectedUpdatesAndInserts
        return when {
            updatesAndInserts <= 10 -> 1
            updatesAndInserts <= 100 -> 2
            updatesAndInserts <= 500 -> 4
            updatesAndInserts <= 1000 -> 8
            else -> 10
        }
    }

/**
 * passwordsCryptoFactory is called once per decoder, so each decoder coroutine works with its own
 * PasswordsCrypto.
 */
internal class EntrySyncHandler(
    internal val entryApi: EntriesApi,
    internal val entryStore: EntryStore,
    private val contactsManager: ContactsManager,
    private val contactsStore: ContactsStore,
    private val entrySerializationFormat: EntrySerializationFormat,
    private val passwordsCryptoFactory: () -> PasswordsCrypto,
    private val accountManager: AccountManager,
    private val accountEntry: PasswordsAccountEntry
): SubscriptionChannelSyncHandler<EntryChange> {

    /**
     * An empty operation set ends the sync without emitting anything. emitAll collects the removal
     * flow to completion before the insert/update flow starts, so every Remove event comes before
     * the first Create or Update.
     */
    override suspend fun FlowCollector<EntryChange>.invoke(data: Any) {
        val entryModStats = downloadEntryModStats()
        val entryOperations = collectEntryChangedState(entryModStats)
        if(entryOperations.isEmpty()) {
            return
        }
        emitAll(removedEntriesFlow(entryChanges = entryOperations))
        emitAll(insertedOrUpdatedEntriesFlow(entryChanges = entryOperations))
    }

    private suspend fun downloadEntryModStats(): Map<Long, EntryModificationStats> {
        return entryApi.listEntriesModificationStats()
            .await()
            .throwIfUnsuccessful()
            .entries
            .associateBy { it.id }
    }

    /**
     * Compares a map of up to date [EntryModificationStats] that correspond to the remote state
     * with the data that is stored locally in [entryStore] to produce a map of [EntryOperations.Change] operations
     * for the entries.
     *
     * If an entry exists in both the store and [modStatsById] map, and both [hasSameContentCheckSums]
     * and [hasSameMetadata] return true, no changes will be created for the entry.
     *
     * For entries that exists in both, but checksums or metadata differ the [EntryOperations.Change.Update] will be available
     * via [EntryOperations.get] call with the corresponding [EntryOperations.Change].
     *
     * @param modStatsById the mod states.
     */
    private suspend fun collectEntryChangedState(modStatsById: Map<Long, EntryModificationStats>): EntryOperations = withContext(Dispatchers.IO) {
        val entryOperations = EntryOperations(
            remoteEntryCount = modStatsById.size,
        )
        // Holds ids whose local metadata and checksum already match the server; the insert pass
        // below must not treat them as new.
        val notContainedLocallyButUpToDate = mutableSetOf<Long>()
        entryStore.scanMetadata { metadata ->
            entryOperations.localEntryCount++
            val modStats = modStatsById[metadata.id]
            if (modStats == null) {
                // The remote store has a deleted this entry.
                entryOperations.add(metadata.id, Change.Remove)
            } else if (!modStats.hasSameContentCheckSums(metadata)
                || !modStats.hasSameMetadata(metadata)) {
                // The content within the remote store has been modified since the last sync.
                entryOperations.add(metadata.id, Change.Update)
            } else {
                // The metadata and contents haven't been modified.
                notContainedLocallyButUpToDate.add(metadata.id)
            }
        }

        // If there are no entries locally stored all remote entries should be inserted.
        if (entryOperations.localEntryCount == 0) {
            // With an empty store every remote id becomes Insert, and decodedUpdatedEntriesFlow
            // then asks for the full entry list.
            modStatsById.keys.forEach { entryId ->
                entryOperations.add(entryId, Change.Insert)
            }
        } else {
            // The remote store has added entry that is not stored locally.
            modStatsById.keys.asSequence()
                .filter { !entryOperations.contains(it) && !notContainedLocallyButUpToDate.contains(it) }
                .forEach {
                    // Example: remote ids {1, 2, 3}, with local 1 unchanged, local 2 carrying a
                    // new checksum and local 4 gone remotely, give 4 Remove, 2 Update and, here, 3
                    // Insert.
                    entryOperations.add(it, Change.Insert)
                }
        }
        entryOperations
    }

    private fun removedEntriesFlow(entryChanges: EntryOperations): Flow<EntryChange> {
        // When there are no removals, no store call is made at all. The returned flow is cold, so
        // applyRemovals only runs when invoke collects it.
        if (entryChanges.getCount(Change.Remove) <= 0) {
            return emptyFlow()
        }
        val removedEntriesFlow: Flow<EntryChange> = flow {
            // All removals finish inside one store call before the first Remove event is emitted.
            applyRemovals(entryChanges)
                .forEach { emit(it) }
        }
        return removedEntriesFlow
    }

    /**
     * Runs every removal in a single entryStore.execute call on the IO dispatcher. The
     * ensureActive check before each id lets cancellation stop the loop between removals.
     */
    private suspend fun applyRemovals(entryChanges: EntryOperations): List<EntryChange> = withContext(Dispatchers.IO) {
        entryStore.execute {
            entryChanges
                .asSequence()
                .filter {
                    ensureActive()
                    entryChanges[it] == Change.Remove
                }
                .mapNotNull {
                    applyRemoval(this@execute, it)
                }
                .toList()
        }
    }

    /**
     * Metadata and entry data are read before remove so the Remove event can carry them. The event
     * is built only when the store reports a removal and data was found; with no data the row is
     * still removed but nothing is emitted.
     */
    private fun applyRemoval(store: EntryStore, changedEntryId: Long): EntryChange? {
        val metadataHeader = store.getMetadata(changedEntryId) ?: return null // the entry is already removed locally.
        val envelope = store.getEntryData(changedEntryId)
        val removed = store.remove(changedEntryId)
        if (removed && envelope != null) {
            return EntryChange.Remove(
                EntryRecord(
                metadata = metadataHeader,
                entryData = envelope
            ))
        }
        return null
    }

    /**
     * With a batch size, buffer lets the decoders run up to batchSize entries ahead while chunked
     * hands groups of that size to separate store calls. For example, 121 changes give a batch
     * size of 60 and are written as 60, 60 and 1. Without a batch size, every decoded entry is
     * collected first and written in a single call.
     */
    private fun insertedOrUpdatedEntriesFlow(entryChanges: EntryOperations): Flow<EntryChange> {
        val decodedUpdatedEntries: Flow<RemoteEntry> = decodedUpdatedEntriesFlow(changedTargets = entryChanges)
        val batchSize: Int? = entryChanges.requiredBatchSize
        return when {
            batchSize != null ->
                decodedUpdatedEntries
                    .buffer(batchSize)
                    .chunked(batchSize)
                    .transform { entries ->
                        applyInsertionsAndUpdates(entryChanges, entries).forEach { emit(it) }
                    }

            else -> flow {
                val entries = decodedUpdatedEntries.toList()
                applyInsertionsAndUpdates(entryChanges, entries).forEach { emit(it) }
            }
        }
    }

    /**
     * Fans one server fetch out to several decoders and merges their output. Emitted entries
     * follow the order in which decoding finishes, not the order of the server list.
     */
    private fun decodedUpdatedEntriesFlow(changedTargets: EntryOperations): Flow<RemoteEntry> {
        return channelFlow {
            /*
             * A single producer lists the entries from the server, while several decoders
             * verify and decrypt them concurrently.
            */

            val backendEntries: ReceiveChannel<BackendEntryRecord> = produce {
                // A zero localEntryCount turns the id list into null, the same case in which
                // collectEntryChangedState marked every remote id as Insert.
                val entryIds = changedTargets.changedEntries.takeIf { changedTargets.localEntryCount > 0 } // Fetching all entries.
                val response = entryApi.listEntries(entryIds)
                    .await()
                    .throwIfUnsuccessful()
                val fetchedEntries = response.entries
                fetchedEntries.forEach {
                    // send on produce's default rendezvous channel suspends until a decoder takes
                    // the record. The channel closes when this block ends, which ends each
                    // decoder's loop.
                    send(it)
                }
            }
            val accountKeys = accountManager.getAccountKeys(accountEntry)!!
            val requiredConcurrency = changedTargets.requiredConcurrentDecoders

            // Decoders run as children of the channelFlow scope, so the flow completes once they
            // have all drained the channel. An exception rethrown by one decoder cancels the
            // others and fails the flow.
            repeat(requiredConcurrency) {
                launchBackendEntryDecoder(
                    scope = this,
                    accountKeys = accountKeys,
                    producer = backendEntries,
                    receiver = this)
            }
        }
    }

    private fun launchBackendEntryDecoder(
        scope: CoroutineScope,
        accountKeys: AccountKeys,
        producer: ReceiveChannel<BackendEntryRecord>,
        receiver: SendChannel<RemoteEntry>
    ) {
        // Each decoder owns its PasswordsCrypto and encoder, so none is shared between concurrent
        // coroutines.
        scope.launch {
            val passwordsCrypto = passwordsCryptoFactory()
            val decoder = passwordsCrypto.newEncoder()
            for (encoded in producer) {
                try {
                    verifyEntryPersonalKey(
                        metadata = encoded,
                        passwordsCrypto = passwordsCrypto,
                        accountKeys = accountKeys,
                    )
                } catch (t: Exception) {
                    // Authenticity failures send nothing downstream, so an Insert is not stored
                    // and an Update leaves the old local copy in place. Any other exception ends
                    // the sync.
                    when (t) {
                        is SignatureException,
                        is NoSuchContactException,
                        is ContactNotVerifiedException -> {
                            EventsLogger.default.logException(t, "Authenticity problem during shared entry handling.")
                            // Entries whose authenticity cannot be verified are skipped.
                            continue
                        }
                        else -> {
                            throw t
                        }
                    }
                }
                // Decryption or parsing failures yield a null entry, which
                // applyInsertionsAndUpdates stores as an invalid record.
                val entry = try {
                    decryptEntry(accountKeys, encoded, passwordsCrypto, decoder, entrySerializationFormat)
                } catch (t: Exception) {
                    when (t) {
                        is GeneralSecurityException,
                        is SerializationException -> {
                            // The entry is broken and cannot be restored.
                            EventsLogger.default.logException(t, "Invalid or broken entry.")
                            null
                        }
                        else -> {
                            throw t
                        }
                    }
                }
                receiver.send(RemoteEntry(encoded, entry))
            }
        }
    }

    /**
     * Verifies the personal key associated with this entry is valid.
     *
     * For shared entries the owner's public key is verified as well.
     */
    private suspend fun verifyEntryPersonalKey(
        metadata: BackendEntryRecord,
        passwordsCrypto: PasswordsCrypto,
        accountKeys: AccountKeys,
    ) {
        // Own entries need one check: the personal key must be signed under this account's public
        // key. Shared entries need a chain: the owner's public key must verify under this
        // account's public key, and the personal key must verify under that owner key. Checking
        // the owner key first means a personal key is only accepted against an owner key this
        // account has signed.
        val isEntryMine = metadata.isMine
        if (isEntryMine) {
            val verified = passwordsCrypto.verify(
                signature = metadata.personalKeySignature,
                publicKey = accountKeys.publicKey,
                data = metadata.personalKey.data
            )
            if (!verified) {
                throw SignatureException("Invalid personal key signature, entryId =${metadata.id}, userId=${metadata.ownerId}")
            }
        } else {
            val shareAccountKeys = withContext(Dispatchers.IO) {
                // A stored contact is used only if it has a publicKeySignature; otherwise the
                // contact is loaded through contactsManager.
                contactsStore.getContact(metadata.ownerId)?.keys?.takeIf { it.publicKeySignature != null }
                    ?: contactsManager.loadContact(metadata.ownerId).keys
            }
            val (ownerPublicKey, ownerPublicKeySignature) = shareAccountKeys
            // A contact that still lacks a signature after loading counts as unverified, which the
            // decoder logs and skips.
            val ownerSignature = ownerPublicKeySignature
                ?: throw ContactNotVerifiedException(metadata.ownerId)

            if (!passwordsCrypto.verify(
                    signature = ownerSignature,
                    publicKey = accountKeys.publicKey,
                    data = ownerPublicKey.data
                )) {
                throw SignatureException("Invalid owner key signature, entryId=${metadata.id}, ownerId=${metadata.ownerId}")
            }
            if (!passwordsCrypto.verify(
                    signature = metadata.personalKeySignature,
                    publicKey = ownerPublicKey,
                    data = metadata.personalKey.data
                )) {
                throw SignatureException("Invalid personal key signature, entryId=${metadata.id}, ownerId=${metadata.ownerId}")
            }
        }
    }

    /**
     * Applies one batch inside a single entryStore.execute call on the IO dispatcher and checks
     * for cancellation before each entry. It returns events only for writes the store reported as
     * successful; entries whose operation is Remove, or that have no operation, are ignored.
     */
    private suspend fun applyInsertionsAndUpdates(operations: EntryOperations, remoteEntries: Iterable<RemoteEntry>): List<EntryChange> {
        return withContext(Dispatchers.IO) {
            val response = mutableListOf<EntryChange>()
            entryStore.execute {
                remoteEntries.forEach { (metadata, entry) ->
                    coroutineContext.ensureActive()
                    // After a full fetch into an empty store, every id maps to Insert.
                    when (operations[metadata.id]) {
                        Change.Insert -> {
                            // Entries that could not be decoded are recorded as invalid.
                            if (entry == null) {
                                addInvalidRecord(metadata)
                            } else {
                                val success = add(metadata, entry.data, entry.privateKey)
                                if (success) {
                                    response += EntryChange.Create(
                                        EntryRecord(
                                            metadata = metadata,
                                            entryData = entry.data,
                                        )
                                    )
                                }
                            }
                        }

                        Change.Update -> {
                            val updateOperation =
                                if (entry == null) {
                                    // Entries that could not be decoded are removed locally and recorded as invalid.
                                    val entryId = metadata.id
                                    // An Update that cannot be decoded replaces the stored entry.
                                    // The existing metadata and data are read for a Remove event,
                                    // the row is removed, and the new metadata is kept as an
                                    // invalid record, so listeners see a Remove rather than an
                                    // Update.
                                    val metadataHeader = getMetadata(entryId)
                                    val envelope = getEntryData(entryId)
                                    val removed = remove(entryId)
                                    val result = if (removed && metadataHeader != null && envelope != null) {
                                        EntryChange.Remove(EntryRecord(
                                            metadata = metadataHeader,
                                            entryData = envelope
                                        ))
                                    } else {
                                        null
                                    }

                                    addInvalidRecord(metadata)
                                    result
                                } else {
                                    val success = update(metadata, entry.data)
                                    when {
                                        success -> EntryChange.Update(EntryRecord(
                                            metadata = metadata,
                                            entryData = entry.data)
                                        )
                                        else -> null
                                    }
                                }
                            if (updateOperation != null) {
                                response += updateOperation
                            }
                        }

                        else -> {
                        }
                    }
                }
            }
            response
        }
    }

    internal companion object {
        private fun EntryModificationStats.hasSameContentCheckSums(metadata: EntryMetadata): Boolean {
            return dataSHA256 == metadata.dataSHA256
        }

        /**
         * Any difference in modified, isShared or permissions marks an Update, even when the
         * checksum matches.
         */
        private fun EntryModificationStats.hasSameMetadata(metadata: EntryMetadata): Boolean {
            return modified == metadata.modified
                && isShared == metadata.isShared
                && permissions == metadata.permissions

        }

        /**
         * Matches by id, modified, isShared and permissions only; dataSHA256 is not compared.
         */
        private fun EntryStore.contains(modStats: EntryModificationStats): Boolean {
            return contains(modStats.id,
                modStats.modified,
                modStats.isShared,
                modStats.permissions)
        }
    }
}
