package com.jallevo.pass

import com.jallevo.KeyExchangeData
import com.jallevo.KeyExchangeSerializationFormat
import com.jallevo.Options
import com.jallevo.networking.await
import com.jallevo.networking.throwIfUnsuccessful
import com.jallevo.pass.Encoder.Companion.final
import com.jallevo.pass.accounts.AccountKeys
import com.jallevo.pass.accounts.AccountManager
import com.jallevo.pass.accounts.NoSuchAccountException
import com.jallevo.pass.accounts.PasswordsAccountEntry
import com.jallevo.pass.api.SharesApi
import com.jallevo.pass.api.SharesApi.ApiMethods
import com.jallevo.pass.shares.EntrySharesStore
import com.jallevo.pass.shares.EntrySharesStore.Companion.getEntryShareRequest
import com.jallevo.toBitFlags
import com.jallevo.utils.Disposable
import java.security.SignatureException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext
import okio.ByteString.Companion.toByteString

/**
 * The share operations of one account session, through [SharesApi]; the stores learn the results
 * from the entry shares and contacts channels.
 *
 * Keys: an entry is encrypted with the public key of its own private key e (which the owner's store
 * keeps), and each account reaches it through a personal key e*P (P the account's public key),
 * signed by the owner; inverse(p) * e*P gives the entry key back. A share therefore sends e*P of
 * the contact, whose public key this account must have signed (a verified contact). The keys
 * exchange verifies a contact with a secure code (password) both sides know: the sender
 * encrypts with it its own public key, the receiver's public key signed by the sender and the
 * personal keys of the entries to share; the receiver checks both keys, signs the sender's key and
 * finishes the exchange, after which both are verified contacts of each other.
 */
internal class DefaultSharesManager(
    private val sharesApi: SharesApi,
    disposable: Disposable,
    private val sharesStore: EntrySharesStore,
    private val entryStore: EntryStore,
    private val passwordsAccount: PasswordsAccountEntry,
    private val accountManager: AccountManager,
    private val contactsManager: ContactsManager,
    private val keyExchangeSerializationFormat: KeyExchangeSerializationFormat,
    private val passwordsCrypto: PasswordsCrypto,
) : SharesManager {

    // Cancelled when the account session closes, with every request still running.
    private val sessionJob = SupervisorJob().also { job -> disposable += { job.cancel() } }

    private suspend fun <T> withAccountKeys(action: suspend (AccountKeys) -> T): T =
        withContext(sessionJob + Dispatchers.IO) {
            action(accountManager.getAccountKeys(passwordsAccount) ?: throw NoSuchAccountException(passwordsAccount))
        }

    private fun now() = System.currentTimeMillis() / 1000

    /** The contact's public key, refused unless this account has signed it. */
    private suspend fun verifiedContactKey(accountKeys: AccountKeys, userId: Long): PublicKey {
        val keys = contactsManager.loadContact(userId).keys
        val signature = keys.publicKeySignature ?: throw ContactNotVerifiedException(userId)
        if (!passwordsCrypto.verify(signature, accountKeys.publicKey, keys.publicKey.data)) {
            throw SignatureException("Invalid contact key signature, userId=$userId")
        }
        return keys.publicKey
    }

    /** e*P of the entry for the given public key, and the signature of this account over it. */
    private fun personalKey(accountKeys: AccountKeys, entryId: Long, publicKey: PublicKey): KeyExchangeData.EntryKey {
        val personalKey = passwordsCrypto.multiplyPublicKey(PrivateKey(entryStore.getPrivateKey(entryId)), publicKey)
        return KeyExchangeData.EntryKey(
            entryId = entryId,
            personalKey = personalKey.data,
            personalKeySignature = passwordsCrypto.sign(accountKeys.privateKey, personalKey.data)
        )
    }

    override suspend fun shareEntry(
        entryId: Long,
        targetUserId: Long,
        permissions: Options<SharePermission>,
        sendEmail: Boolean
    ) = withAccountKeys { accountKeys ->
        val key = personalKey(accountKeys, entryId, verifiedContactKey(accountKeys, targetUserId))
        val flags = permissions.toBitFlags()
        val timestamp = now()
        val signature = passwordsCrypto.buildSignature(
            accountKeys.privateKey, ApiMethods.ShareEntry, timestamp,
            entryId.toString(), targetUserId.toString(), key.personalKey.base64Url(),
            key.personalKeySignature.base64Url(), flags.toString()
        )
        sharesApi.shareEntry(
            entryId = entryId,
            userId = targetUserId,
            personalKey = key.personalKey,
            personalKeySignature = key.personalKeySignature,
            permissions = flags,
            skipEmail = !sendEmail,
            timestamp = timestamp,
            signature = signature
        ).await().throwIfUnsuccessful()
        Unit
    }

    override suspend fun updateShare(entryId: Long, toUserId: Long, permissions: Options<SharePermission>) =
        withAccountKeys { accountKeys ->
            val flags = permissions.toBitFlags()
            val timestamp = now()
            val signature = passwordsCrypto.buildSignature(
                accountKeys.privateKey, ApiMethods.ChangeShare, timestamp,
                entryId.toString(), toUserId.toString(), flags.toString()
            )
            sharesApi.updateShare(entryId, toUserId, flags, timestamp, signature).await().throwIfUnsuccessful()
            Unit
        }

    override suspend fun sendSharedEntryEmail(entryId: Long, targetUserId: Long) = withAccountKeys {
        sharesApi.sendShareEmail(targetUserId, entryId).await().throwIfUnsuccessful()
        Unit
    }

    override suspend fun stopShare(entryId: Long, toUserId: Long) = withAccountKeys { accountKeys ->
        val timestamp = now()
        val signature = passwordsCrypto.buildSignature(
            accountKeys.privateKey, ApiMethods.StopShare, timestamp, entryId.toString(), toUserId.toString()
        )
        sharesApi.stopShare(entryId, toUserId, timestamp, signature).await().throwIfUnsuccessful()
        Unit
    }

    /** The key exchange data for [toUserId], encrypted with [password]. */
    private suspend fun encryptKeyExchange(
        accountKeys: AccountKeys,
        toUserId: Long,
        password: String,
        entryIds: Collection<Long>
    ): EncryptedData {
        // The key the server gives; the receiver refuses the exchange unless it is really theirs.
        val receiverKey = contactsManager.loadContact(toUserId).keys.publicKey
        val data = KeyExchangeData(
            signature = passwordsCrypto.sign(accountKeys.privateKey, receiverKey.data),
            senderPublicKey = accountKeys.publicKey.data,
            receiverPublicKey = receiverKey.data,
            entryKeys = entryIds.map { personalKey(accountKeys, it, receiverKey) }
        )
        val encoder = passwordsCrypto.newEncoder()
        encoder.init(password)
        val buffer = keyExchangeSerializationFormat.keyExchangeDataSerializer.serialize(data).encodeToByteArray()
        encoder.final(buffer)
        return EncryptedData(
            data = buffer.toByteString(),
            hmac = encoder.outputParameters.hmac,
            iv = encoder.outputParameters.iv
        )
    }

    private fun keysExchangeSignature(
        accountKeys: AccountKeys,
        method: String,
        timestamp: Long,
        userId: Long,
        entryIds: List<Long>,
        flags: Long,
        data: EncryptedData
    ) = passwordsCrypto.buildSignature(
        accountKeys.privateKey, method, timestamp, userId.toString(), entryIds.joinToString(","),
        flags.toString(), data.iv.base64Url(), data.data.base64Url(), data.hmac.base64Url()
    )

    override suspend fun startKeysExchange(
        toUserId: Long,
        permissions: Options<SharePermission>,
        password: String,
        targetEntryIds: Iterable<Long>?
    ) = withAccountKeys { accountKeys ->
        val entryIds = targetEntryIds?.toList() ?: emptyList()
        val data = encryptKeyExchange(accountKeys, toUserId, password, entryIds)
        val flags = permissions.toBitFlags()
        val timestamp = now()
        val signature = keysExchangeSignature(accountKeys, ApiMethods.StartKeyExchange, timestamp, toUserId, entryIds, flags, data)
        sharesApi.startKeysExchange(toUserId, entryIds, flags, timestamp, signature, data).await().throwIfUnsuccessful()
        Unit
    }

    /** The request of the exchange with [userId] in [direction], from the store or else the server. */
    private suspend fun shareRequest(userId: Long, direction: Direction): EntryShareRequest =
        sharesStore.execute { getEntryShareRequest(userId, direction) }
            ?: sharesApi.listShares().await().throwIfUnsuccessful().shareRequests
                ?.firstOrNull { it.userId == userId && it.direction == direction }
            ?: throw NoSuchElementException("No ${direction.name.lowercase()} share request, userId=$userId")

    override suspend fun updateKeysExchange(
        toUserId: Long,
        newPassword: String?,
        permissions: Options<SharePermission>
    ) = withAccountKeys { accountKeys ->
        val request = shareRequest(toUserId, Direction.Outgoing)
        val entryIds = request.entryIds ?: emptyList()
        // Without a new password the data sent before stays, as only the password can open it.
        val data = newPassword?.let { encryptKeyExchange(accountKeys, toUserId, it, entryIds) }
            ?: request.encryptedData
            ?: throw IllegalStateException("The share request holds no keys, userId=$toUserId")
        val flags = permissions.toBitFlags()
        val timestamp = now()
        val signature = keysExchangeSignature(accountKeys, ApiMethods.UpdateKeyExchange, timestamp, toUserId, entryIds, flags, data)
        sharesApi.updateKeysExchange(toUserId, entryIds, flags, timestamp, signature, data).await().throwIfUnsuccessful()
        Unit
    }

    override suspend fun finishKeysExchange(fromUserId: Long, password: String) = withAccountKeys { accountKeys ->
        val encrypted = shareRequest(fromUserId, Direction.Incoming).encryptedData
            ?: throw IllegalStateException("The share request holds no keys, userId=$fromUserId")
        // A wrong password fails the HMAC check of the encoder.
        val encoder = passwordsCrypto.newEncoder()
        encoder.init(password, Encoder.OutputParameters(encrypted.iv, encrypted.hmac))
        val buffer = encrypted.data.toByteArray()
        encoder.final(buffer)
        val data = keyExchangeSerializationFormat.keyExchangeDataSerializer.deserialize(buffer.decodeToString())

        val senderKey = contactsManager.loadContact(fromUserId).keys.publicKey
        // Both keys must be the ones the server gives, and the sender must have signed ours.
        if (data.receiverPublicKey != accountKeys.publicKey.data || data.senderPublicKey != senderKey.data ||
            !passwordsCrypto.verify(data.signature, senderKey, accountKeys.publicKey.data)
        ) {
            throw SignatureException("The keys of the exchange do not match, userId=$fromUserId")
        }
        for (entryKey in data.entryKeys) {
            if (!passwordsCrypto.verify(entryKey.personalKeySignature, senderKey, entryKey.personalKey)) {
                throw SignatureException("Invalid personal key signature, entryId=${entryKey.entryId}, userId=$fromUserId")
            }
        }
        val senderSignature = passwordsCrypto.sign(accountKeys.privateKey, senderKey.data)
        val timestamp = now()
        val signature = passwordsCrypto.buildSignature(
            accountKeys.privateKey, ApiMethods.FinishKeyExchange, timestamp, fromUserId.toString(),
            senderSignature.base64Url(), data.signature.base64Url(),
            data.entryKeys.joinToString(",") { it.entryId.toString() }
        )
        sharesApi.finishKeysExchange(
            userId = fromUserId,
            senderSignature = senderSignature,
            receiverSignature = data.signature,
            entryIds = data.entryKeys.map { it.entryId },
            personalKeys = data.entryKeys.map { it.personalKey },
            personalKeySignatures = data.entryKeys.map { it.personalKeySignature },
            timestamp = timestamp,
            signature = signature
        ).await().throwIfUnsuccessful()
        Unit
    }

    override suspend fun declineKeysExchange(fromUserId: Long) = withAccountKeys {
        sharesApi.declineKeysExchange(fromUserId).await().throwIfUnsuccessful()
        Unit
    }

    override suspend fun cancelKeysExchange(toUserId: Long) = withAccountKeys {
        sharesApi.cancelKeysExchange(toUserId).await().throwIfUnsuccessful()
        Unit
    }
}
