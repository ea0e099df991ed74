/*
 * Syncs entry tags from the server: it downloads the "tags" user blob, compares its SHA-256 with
 * the hash held in the local tag store, and stops early when they match. Otherwise it decrypts and
 * deserializes the blob, or treats a missing blob as an empty container. It then diffs the local
 * tags against the remote ones and applies the resulting operations to the store. The same store
 * call also records the new hash, and the changes that took effect are emitted to the collector.
 */
package com.jallevo.pass

import com.jallevo.EntryTagContainer
import com.jallevo.EntryTagsSerializationFormat
import com.jallevo.Serializer
import com.jallevo.networking.await
import com.jallevo.networking.throwIfUnsuccessful
import com.jallevo.pass.Encoder.Companion.final
import com.jallevo.pass.Encoder.Companion.init
import com.jallevo.pass.accounts.AccountKeys
import com.jallevo.pass.accounts.AccountManager
import com.jallevo.pass.accounts.PasswordsAccountEntry
import com.jallevo.pass.api.EntriesApi
import java.security.GeneralSecurityException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import okio.ByteString

internal class EntryTagSyncHandler(
    private val entryApi: EntriesApi,
    private val tagStore: EntryTagStore,
    private val passwordsCrypto: PasswordsCrypto,
    private val accountManager: AccountManager,
    private val accountEntry: PasswordsAccountEntry,
    private val tagSerializationFormat: EntryTagsSerializationFormat
) : SubscriptionChannelSyncHandler<EntryTagChange> {

    /**
     * Applies one operation to the store and returns only the change that took effect, or null
     * when the store already matched.
     */
    private fun applyOperation(
        store: EntryTagStore,
        tagOperation: EntryTagOperation
    ): EntryTagChange? {
        return when (tagOperation) {
            is EntryTagOperation.Add -> {
                val tagCreated = store.add(tagOperation.name)

                // Keeps only the entry ids that the store reports as newly associated; an empty id
                // list skips the filter and gives an empty set.
                val associatedEntryIds = tagOperation
                    .entryIds
                    .takeIf { it.isNotEmpty() }
                    ?.filterTo(mutableSetOf()) { entryId ->
                        store.associateTagWithEntry(tagOperation.name, entryId)
                    } ?: setOf<Long>()

                // Example: Add("work", {1, 2}) on an existing tag where only 2 is newly associated
                // yields Create("work", {2}).
                if (tagCreated || associatedEntryIds.isNotEmpty()) {
                    EntryTagChange.Create(tagOperation.name, associatedEntryIds)
                } else {
                    null
                }
            }

            is EntryTagOperation.Remove -> {
                // A null result here means the operation listed no entries, which removes the
                // whole tag; a non-empty list only dissociates those entries and never deletes the
                // tag.
                val dissociatedEntryIds = tagOperation
                    .entryIds
                    .takeIf { it.isNotEmpty() }
                    ?.filterTo(mutableSetOf()) { entryId ->
                        store.dissociateTagFromEntry(tagOperation.name, entryId)
                    }

                if (dissociatedEntryIds != null) {
                    if (dissociatedEntryIds.isNotEmpty()) {
                        EntryTagChange.Remove(tagOperation.name, dissociatedEntryIds)
                    } else {
                        null
                    }
                } else if (store.remove(tagOperation.name)) {
                    EntryTagChange.Remove(tagOperation.name)
                } else {
                    null
                }
            }
        }
    }

    private fun decryptTagsBlob(
        accountKeys: AccountKeys,
        tags: UserBlob,
        passwordsCrypto: PasswordsCrypto,
        tagsSerializer: Serializer<EntryTagContainer>
    ): EntryTagContainer {
        try {
            val blobData = tags.data
            // The entry-tags private key is derived from the account's private key, and its public
            // key plus the blob's stored iv and hmac set up the encoder.
            val privateKey = passwordsCrypto.entryTagsPrivateKey(accountKeys.privateKey)
            val publicKey = passwordsCrypto.generatePublicKey(privateKey)
            val cypher = passwordsCrypto.newEncoder()
            cypher.init(publicKey, Encoder.OutputParameters(blobData.iv, blobData.hmac))

            val unencoded = blobData.data.toByteArray()
            // The return value of final is discarded; the same array is then read as UTF-8 and
            // deserialized.
            cypher.final(unencoded)
            return tagsSerializer.deserialize(ByteString.of(*unencoded).utf8())
        } catch (e: GeneralSecurityException) {
            // Rethrows with the blob type added, keeping the original exception as the cause.
            throw GeneralSecurityException("Cannot decrypt entry tags blob, ${tags.type}", e)
        }
    }

    private suspend fun downloadTagsUserBlob(): UserBlob? {
        // Asks only for the "tags" type and throws on an unsuccessful response; returns null when
        // no blob of that type comes back.
        val response = entryApi.getUserBlob(setOf("tags"))
        val successBody = response.await().throwIfUnsuccessful()
        return successBody.userBlobs.find { userBlob -> userBlob.type == "tags" }
    }

    override suspend fun FlowCollector<EntryTagChange>.invoke(data: Any) {
        val (localTags, localTagHash) = withContext(Dispatchers.IO) {
            tagStore.execute { tags to tagBlobSha256 }
        }
        val remoteTagsUserBlob = downloadTagsUserBlob()

        // Local and remote hashes match so no changes have been made since last time.
        if (remoteTagsUserBlob?.sha256 == localTagHash) {
            // This also returns when there is no remote blob and no local hash, since both are
            // null.
            return
        }

        val remoteTagsContent: EntryTagContainer = remoteTagsUserBlob?.let { userBlob ->
            withContext(Dispatchers.Default) {
                // The !! throws if the account has no keys, which ends this sync.
                val accountKeys = accountManager.getAccountKeys(accountEntry)!!
                decryptTagsBlob(
                    accountKeys = accountKeys,
                    tags = userBlob,
                    passwordsCrypto = passwordsCrypto,
                    tagsSerializer = tagSerializationFormat.entryTagContainerSerializer
                )
            }
            // No remote tags entry created yet.
        } ?: EntryTagContainer.getEmpty()

        // Local tags are the old side and remote tags the new side, so the operations move local
        // state toward the server's.
        val tagOperations = withContext(Dispatchers.Default) {
            calculateEntryTagOperations(
                old = localTags.tags.toCalculableData(),
                new = remoteTagsContent.tags.toCalculableData()
            )
        }

        val applyOperationsJob = withContext(Dispatchers.IO) {
            tagStore.execute {
                // The hash is stored in the same store call that applies the operations, so the
                // next run skips an unchanged blob.
                tagBlobSha256 = remoteTagsUserBlob?.sha256

                tagOperations.mapNotNull { entryTagOperation ->
                    ensureActive()
                    applyOperation(this, entryTagOperation)
                }
            }
        }

        // Changes are emitted only after the store call has returned, outside the IO context.
        applyOperationsJob.forEach { emit(it) }
    }
}
