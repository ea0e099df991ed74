/*
 * Converts stored entries between plaintext and encrypted form, and turns the encrypted parts into
 * bytes or Parcel data. A Credential or PaymentCard is serialized as a marker byte plus
 * length-prefixed fields and encrypted with an entry key from generatePrivateKey; that key is then
 * encrypted with the account private key. decrypt undoes the two steps in the opposite order and
 * parses the same layout. flatten and inflate wrap one EncryptedData between start and end
 * markers, and the Parcel helpers move both EncryptedData values in a fixed order.
 */
package com.jallevo.pass

import java.io.Serializable
import android.os.Parcel
import com.jallevo.pass.accounts.AccountKeys
import java.security.GeneralSecurityException
import okio.Buffer
import okio.ByteString
import okio.ByteString.Companion.encodeUtf8
import okio.utf8Size

sealed class EntrySaveData : Serializable {
    companion object {
        /**
         * These have the same numeric values as the private markers that encrypt writes as the
         * first plaintext byte.
         */
        const val CREDENTIAL_ENTRY_TYPE = 0x01
        const val CARD_ENTRY_TYPE = 0x02
    }

    /**
     * encryptionKey holds the entry key encrypted with the account private key; data holds the
     * serialized entry encrypted with that entry key.
     */
    data class Encrypted(
        val data: EncryptedData,
        val encryptionKey: EncryptedData,
    ) : EntrySaveData()

    sealed class Plaintext : EntrySaveData() {
        abstract val title: String

        data class Credential(
            override val title: String,
            val urls: Set<String>,
            val password: String,
            val username: String,
        ) : Plaintext()

        data class PaymentCard(
            override val title: String,
            val cardNumber: String,
            val cardHolder: String,
            val cardExpiration: String,
            val securityCode: String,
        ) : Plaintext()
    }
}

// Leading byte of the serialized plaintext that tells which entry type follows.
private const val CREDENTIAL_ENTRY_MARKER: Byte = 1
private const val PAYMENT_CARD_ENTRY_MARKER: Byte = 2

public fun EntrySaveData.Encrypted.decrypt(
    accountKeys: AccountKeys,
    passwordsCrypto: PasswordsCrypto
): EntrySaveData.Plaintext {
    val encoder = passwordsCrypto.newEncoder()
    val privateKey = accountKeys.privateKey.data.toByteArray()

    // The entry key has to be recovered first, because it is the key for the data ciphertext.
    val entryKey = encoder.decryptData(privateKey, encryptionKey)
    val buffer = Buffer()
    val dataPlaintext = encoder.decryptData(entryKey, data)
    buffer.write(dataPlaintext, 0, dataPlaintext.size)

    // Fields are read in exactly the order encrypt writes them; any first byte other than the two
    // markers ends in GeneralSecurityException.
    return when (buffer.readByte()) {
        CREDENTIAL_ENTRY_MARKER -> {
            val title = buffer.deserializeString()
            val urlsCount = buffer.readInt()
            val urls = mutableSetOf<String>()
            // The count is followed by that many strings; adding them to a Set keeps one copy of
            // each repeated URL.
            for (i in 0..<urlsCount) {
                urls.add(buffer.deserializeString())
            }
            val password = buffer.deserializeString()
            val username = buffer.deserializeString()
            EntrySaveData.Plaintext.Credential(title = title, urls = urls, password = password, username = username)
        }
        PAYMENT_CARD_ENTRY_MARKER -> {
            val title = buffer.deserializeString()
            val cardNumber = buffer.deserializeString()
            val cardHolder = buffer.deserializeString()
            val cardExpiration = buffer.deserializeString()
            val securityCode = buffer.deserializeString()
            EntrySaveData.Plaintext.PaymentCard(title, cardNumber, cardHolder, cardExpiration, securityCode)
        }
        else -> throw GeneralSecurityException()
    }
}

private fun Buffer.deserializeByteString(): ByteString = readByteString(readInt().toLong())

/**
 * Reads a 4-byte length and then that many UTF-8 bytes; a length of 0 yields an empty string
 * without reading anything more.
 */
private fun Buffer.deserializeString(): String {
    val length = readInt().toLong()
    return if (length > 0) readString(
        length,
        Charsets.UTF_8
    ) else ""
}

public fun EntrySaveData.Plaintext.encrypt(
    accountKeys: AccountKeys,
    passwordsCrypto: PasswordsCrypto
): EntrySaveData.Encrypted {
    val privateKey = accountKeys.privateKey.data.toByteArray()
    // Each call asks generatePrivateKey for the entry key, and that key encrypts only this entry's
    // data.
    val entryKey = passwordsCrypto.generatePrivateKey().data.toByteArray()
    val encoder = passwordsCrypto.newEncoder()
    val dataPlaintextBuffer = Buffer()

    when (this) {
        is EntrySaveData.Plaintext.Credential -> {
            dataPlaintextBuffer.writeByte(CREDENTIAL_ENTRY_MARKER.toInt())
            dataPlaintextBuffer.serializeString(title)
            dataPlaintextBuffer.writeInt(urls.size)
            for (url in urls) {
                dataPlaintextBuffer.serializeString(url)
            }
            dataPlaintextBuffer.serializeString(password)
            dataPlaintextBuffer.serializeString(username)
        }

        is EntrySaveData.Plaintext.PaymentCard -> {
            dataPlaintextBuffer.writeByte(PAYMENT_CARD_ENTRY_MARKER.toInt())
            dataPlaintextBuffer.serializeString(title)
            dataPlaintextBuffer.serializeString(cardNumber)
            dataPlaintextBuffer.serializeString(cardHolder)
            dataPlaintextBuffer.serializeString(cardExpiration)
            dataPlaintextBuffer.serializeString(securityCode)
        }
    }
    // For a Credential with title "a", one URL "x", an empty password and username "b", the result
    // is 1 + 5 + 4 + 5 + 4 + 5 = 24 bytes.
    val plainText = dataPlaintextBuffer.readByteArray()
    val dataCiphertext = encoder.encryptData(entryKey, plainText)
    val entryKeyCiphertext = encoder.encryptData(privateKey, entryKey)
    return EntrySaveData.Encrypted(dataCiphertext, entryKeyCiphertext)
}

private fun Buffer.serializeByteString(value: ByteString): Buffer {
    writeInt(value.size)
    write(value)
    return this
}

private fun Buffer.serializeString(value: String): Buffer {
    // The prefix counts UTF-8 bytes, not chars, so "héllo" writes the length 6 followed by six
    // bytes.
    writeInt(value.utf8Size().toInt())
    if (value.isNotEmpty()) {
        writeUtf8(value)
    }
    return this
}

/**
 * Layout: the start marker, then data, hmac and iv, each as a 4-byte length followed by its bytes,
 * then the end marker.
 */
public fun EncryptedData.flatten(): ByteString = Buffer()
    .write(EncryptedDataStartMarker)
    .serializeByteString(data)
    .serializeByteString(hmac)
    .serializeByteString(iv)
    .write(EncryptedDataEndMarker)
    .readByteString()

public fun EncryptedData.Companion.inflate(data: ByteString): EncryptedData {
    require(
        data.startsWith(EncryptedDataStartMarker)
                && data.endsWith(EncryptedDataEndMarker)
    ) {
        "Invalid data."
    }
    // After the start marker is skipped, the three fields are read in the order flatten writes
    // them, and the end marker is left unread.
    return Buffer()
        .write(data)
        .apply { skip(EncryptedDataStartMarker.size.toLong()) }
        .run {
            EncryptedData(
                data = deserializeByteString(),
                hmac = deserializeByteString(),
                iv = deserializeByteString()
            )
        }
}

private val EncryptedDataStartMarker: ByteString = "|com.jallevo.EncryptedData BEGIN|".encodeUtf8()
private val EncryptedDataEndMarker: ByteString = "|END|".encodeUtf8()

/**
 * encryptionKey is read first and data second, matching writeEntrySaveData; changing the order on
 * only one side would swap the two values.
 */
public fun Parcel.readEntrySaveData(): EntrySaveData.Encrypted {
    // The order matters!
    val dataEncryptionKey = with(AutofillDatasetData) { readEncryptedData() }
    val data = with(AutofillDatasetData) { readEncryptedData() }
    return EntrySaveData.Encrypted(data, dataEncryptionKey)
}

public fun Parcel.writeEntrySaveData(value: EntrySaveData.Encrypted, flags: Int): Parcel = apply {
    // The order matters!
    with(AutofillDatasetData) { writeEncryptedData(value.encryptionKey, flags) }
    with(AutofillDatasetData) { writeEncryptedData(value.data, flags) }
}
