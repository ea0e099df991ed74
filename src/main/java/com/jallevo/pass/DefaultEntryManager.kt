/*
 * Implements entry management against the entries API. Each operation fetches the account keys and
 * signs an action name, a server-clock timestamp and the request fields with the account private
 * key. It then awaits the call and turns unsuccessful responses into exceptions. Entry payloads
 * are serialized together with a per-entry private key and encrypted for the public key derived
 * from it. That key is newly generated on create and read from the local entry store on update.
 * Tag changes are applied to the stored tag container, encrypted under a key derived from the
 * account private key and uploaded with the previous blob hash, retrying after the tag
 * subscription reports a newer state.
 */
package com.jallevo.pass

import com.jallevo.Entry
import com.jallevo.EntryData
import com.jallevo.EntrySerializationFormat
import com.jallevo.EntryTagContainer
import com.jallevo.EntryTagsSerializationFormat
import com.jallevo.mutate
import com.jallevo.pass.Encoder.Companion.final
import com.jallevo.pass.Encoder.Companion.init
import com.jallevo.networking.api.ApiException
import com.jallevo.networking.await
import com.jallevo.networking.throwIfUnsuccessful
import com.jallevo.pass.accounts.AccountManager
import com.jallevo.pass.accounts.PasswordsAccountEntry
import com.jallevo.pass.api.EntriesApi
import com.jallevo.validators.validate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import okio.ByteString.Companion.toByteString
import kotlin.coroutines.coroutineContext

/**
 * Holds only read-only references; all persistence goes through the injected stores, the API and
 * the subscription channel.
 */
internal class DefaultEntryManager(
    private val entryApi: EntriesApi,
    private val entryStore: EntryStore,
    private val tagsStore: EntryTagStore,
    private val entrySerializationFormat: EntrySerializationFormat,
    private val tagsSerializationFormat: EntryTagsSerializationFormat,
    private val passwordsCrypto: PasswordsCrypto,
    private val accountManager: AccountManager,
    private val accountEntry: PasswordsAccountEntry,
    private val tagsSubscriptionChannel: SubscriptionChannel<EntryTagChange>,
    private val userSessionScope: CoroutineScope
) : EntryManager {

    /**
     * Serializes the entry together with its own private key bytes, so the decrypted blob carries
     * that key. The payload is encrypted for the public key derived from that private key, and the
     * hmac and iv are read from the encoder after final() has run.
     */
    private fun encryptEntryData(privateKey: PrivateKey, entryData: EntryData): EncryptedData {
        val publicKey = passwordsCrypto.generatePublicKey(privateKey)
        val entry = Entry(privateKey.data, entryData)
        val entryContent = entrySerializationFormat.entrySerializer.serialize(entry)
        val encoder = passwordsCrypto.newEncoder()
        encoder.init(publicKey)
        val encryptedEntry = entryContent.encodeToByteArray()
        // final() writes the encrypted bytes back into the given buffer.
        encoder.final(encryptedEntry)
        return EncryptedData(
            data = encryptedEntry.toByteString(),
            hmac = encoder.outputParameters.hmac,
            iv = encoder.outputParameters.iv
        )
    }

    /**
     * Follows the same encryption steps as encryptEntryData, but the caller supplies the public
     * key and no key is embedded in the serialized tags.
     */
    private fun encryptTagsData(tagsContainer: EntryTagContainer, encryptionKey: PublicKey): EncryptedData {
        val tagsContent = tagsSerializationFormat.entryTagContainerSerializer.serialize(tagsContainer)
        val encoder = passwordsCrypto.newEncoder()
        encoder.init(encryptionKey)
        val encryptedTags = tagsContent.encodeToByteArray()
        // final() writes the encrypted bytes back into the given buffer.
        encoder.final(encryptedTags)
        return EncryptedData(
            data = encryptedTags.toByteString(),
            hmac = encoder.outputParameters.hmac,
            iv = encoder.outputParameters.iv
        )
    }

    override suspend fun createEntry(entryData: EntryData): EntryMetadata {
        return withContext(userSessionScope.coroutineContext) {
            // Validation runs before any key generation or network call, so invalid data throws
            // without side effects.
            entryData.validate().throwIfInvalid()
            val privateKey = passwordsCrypto.generatePrivateKey()
            val encryptedEntry = encryptEntryData(privateKey, entryData)
            // The !! throws when the account has no keys; deleteEntry, updateEntry and updateTags
            // do the same.
            val accountKeys = accountManager.getAccountKeys(accountEntry)!!
            // The personal key combines the new entry private key with the account public key. Its
            // bytes are signed with the account private key, and both key and signature are sent
            // with the new entry.
            val linkPublicKey = passwordsCrypto.multiplyPublicKey(privateKey, accountKeys.publicKey)
            val encryptedShareKeyXOREntryId = passwordsCrypto.sign(accountKeys.privateKey, linkPublicKey.data)
            val timestamp = ServerClock.get().currentTime()
            // The signed fields are the action name, the timestamp, then iv, data and hmac in
            // base64url, the same values passed to addEntry.
            val signature = passwordsCrypto.buildSignature(
                accountKeys.privateKey,
                "entry/add",
                timestamp,
                encryptedEntry.iv.base64Url(),
                encryptedEntry.data.base64Url(),
                encryptedEntry.hmac.base64Url()
            )
            val response = entryApi.addEntry(
                personalKey = linkPublicKey.data,
                personalKeySignature = encryptedShareKeyXOREntryId,
                timestamp = timestamp,
                signature = signature,
                data = encryptedEntry
            ).await()
            // Most metadata comes from the server response, but dataSHA256, personalKey and
            // personalKeySignature are filled from values computed locally in this call.
            response.throwIfUnsuccessful().properties.run {
                EntryMetadata(
                    id = id,
                    created = created,
                    modified = modified,
                    isShared = isShared,
                    isMine = isMine,
                    permissions =  permissions,
                    ownerId = ownerId,
                    dataSHA256 = encryptedEntry.data.sha256(),
                    personalKey = linkPublicKey,
                    personalKeySignature =  encryptedShareKeyXOREntryId
                )
            }
        }
    }

    override suspend fun deleteEntry(entryId: Long) {
        withContext(userSessionScope.coroutineContext) {
            val accountKeys = accountManager.getAccountKeys(accountEntry)!!
            val timestampSeconds = ServerClock.get().currentTime()
            // Deletion signs only the action, the timestamp and the entry id, so no entry key
            // material is needed.
            val signature = passwordsCrypto.buildSignature(
                accountKeys.privateKey,
                "entry/delete",
                timestampSeconds,
                entryId.toString()
            )
            entryApi.deleteEntry(entryId, timestampSeconds, signature)
                .await()
                .throwIfUnsuccessful()
        }
    }

    override suspend fun updateEntry(entryId: Long, data: EntryData): EntryMetadata {
        return withContext(userSessionScope.coroutineContext) {
            data.validate().throwIfInvalid()
            // Reuses the entry's stored private key, so the new blob is encrypted for the same key
            // pair. A missing key raises NoSuchEntryException before any encryption or network
            // call.
            val entryPrivateKey = withContext(Dispatchers.IO) {
                entryStore.getPrivateKey(entryId)?.let { bytes ->
                    PrivateKey(bytes)
                } ?: throw NoSuchEntryException(entryId)
            }
            val entryBlob = encryptEntryData(entryPrivateKey, data)
            val accountKeys = accountManager.getAccountKeys(accountEntry)!!
            val timestamp = ServerClock.get().currentTime()
            val signature = passwordsCrypto.buildSignature(
                accountKeys.privateKey,
                "entry/edit",
                timestamp,
                entryId.toString(),
                entryBlob.iv.base64Url(),
                entryBlob.data.base64Url(),
                entryBlob.hmac.base64Url()
            )
            // Unlike createEntry, all returned metadata comes from the response through
            // getMetadata().
            entryApi.editEntry(
                entryId = entryId,
                timestamp = timestamp,
                signature = signature,
                data = entryBlob
            )
                .await()
                .throwIfUnsuccessful()
                .getMetadata()
        }
    }

    /**
     * Runs in the caller's context rather than the session scope and loops until the server
     * accepts an upload.
     */
    override suspend fun updateTags(
        tagOperations: List<EntryTagOperation>
    ) {
        // An empty operation list is rejected before any keys are fetched.
        if (tagOperations.isEmpty()) {
            throw IllegalArgumentException("Empty tag operations list.")
        }
        val accountKeys = accountManager.getAccountKeys(accountEntry)!!
        // The tags key depends only on the account private key, so it is derived once outside the
        // retry loop.
        val masterPublicKey = passwordsCrypto.generatePublicKey(passwordsCrypto.entryTagsPrivateKey(accountKeys.privateKey))
        var updateCompleted = false
        while (!updateCompleted) {
            // Cancellation is checked at the top of each attempt, so a cancelled caller stops
            // retrying.
            coroutineContext.ensureActive()
            // Captured before the store is read, so the wait after a conflict can demand a state
            // strictly newer than the one this attempt was based on.
            val currentLocalId = tagsSubscriptionChannel.state.value.localId
            val (currentTags, tagsBlobSha256) = withContext(Dispatchers.IO) {
                // Tags and their blob hash are read together inside one execute call. The hash is
                // then sent as oldSha256 with the tags built from them.
                tagsStore.execute {
                    tagsStore.tags to tagsStore.tagBlobSha256
                }
            }
            val modifiedTags = withContext(Dispatchers.Default) {
                // The operations are reapplied on every attempt to the tags just read, so a retry
                // builds on the newer stored state.
                currentTags.mutate().applyOperations(tagOperations)
            }
            modifiedTags.validate().throwIfInvalid()
            val encryptedTags = encryptTagsData(modifiedTags, masterPublicKey)
            val timestamp = ServerClock.get().currentTime()
            val signature = passwordsCrypto.buildSignature(
                accountKeys.privateKey,
                "userblobs/set",
                timestamp,
                encryptedTags.iv.base64Url(),
                encryptedTags.data.base64Url(),
                encryptedTags.hmac.base64Url()
            )
            try {
                // oldSha256 is null when no blob hash is stored; otherwise the hex digest of the
                // previously read blob is sent.
                val response = entryApi.setUserBlob(
                    data = encryptedTags,
                    signature = signature,
                    timestamp = timestamp,
                    type = setOf("tags"),
                    oldSha256 = tagsBlobSha256?.hex()
                )
                response.await().throwIfUnsuccessful()
                updateCompleted = true
            } catch (apiException: ApiException) {
                // Any API error other than code 2014 propagates and ends the loop. Failures that
                // are not ApiException are not caught here either.
                if (apiException.errorCode != 2014) {
                    throw apiException
                }
                //Remote blob has changed since the retrieval of the currentTags container
                //We will have to subscribe to tag changes, wait for the current state to update
                //and retry the update.
                withContext(Dispatchers.Default) {
                    // The activate() flow is combined with the state flow, so every state change
                    // is checked again. The wait ends at the first Active state whose localId
                    // exceeds the captured value. For example, a captured localId of 5 waits for
                    // an Active state with 6 or more, and then the loop retries.
                    tagsSubscriptionChannel.activate()
                        .combine(tagsSubscriptionChannel.state) { _, state -> state }
                        .filter { it is SubscriptionChannelState.Active }
                        .first { state ->
                            state.localId > currentLocalId
                        }
                }
            }
        }
    }
}
