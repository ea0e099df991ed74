/*
 * Encrypts and decrypts auto-fill values with an Encoder, putting a fixed marker in front of each
 * plaintext and checking that marker after decryption. toPlaintext first decrypts the dataset's
 * own key with the account private key. It then uses that key to decrypt every key of
 * valueToFieldIds as UTF-8 text. Each call starts by running init on the encoder, so one encoder
 * can serve all the calls in turn.
 */
package com.jallevo.pass

import com.jallevo.pass.Encoder.Companion.final
import com.jallevo.pass.accounts.AccountKeys
import okio.ByteString.Companion.encodeUtf8
import okio.ByteString.Companion.toByteString
import java.security.GeneralSecurityException

// Prefix added to every value before encryption and verified after decryption.
private val ValueMagic = "AutoFill Value|!@#\$^#)\$#*%^&*|->".encodeUtf8()

internal fun Encoder.decryptData(key: ByteArray, data: EncryptedData): ByteArray {
    init(key, outputParameters = Encoder.OutputParameters(iv = data.iv, hmac = data.hmac))
    return data.data.toByteArray().let { ciphertext ->
        final(ciphertext)
        // A wrong key or damaged data leaves the marker unmatched, so this throws; on a match the
        // marker is cut from the returned bytes.
        if (!ValueMagic.rangeEquals(0, ciphertext, 0, ValueMagic.size)) throw GeneralSecurityException()

        ciphertext.copyOfRange(ValueMagic.size, ciphertext.size)
    }
}

internal fun Encoder.encryptData(key: ByteArray, it: ByteArray): EncryptedData {
    val ciphertext: ByteArray = ValueMagic.toByteArray() + it

    init(key)
    final(ciphertext)

    // The IV and HMAC are read from the encoder after final, because init(key) is given no output
    // parameters here.
    return outputParameters.let {
        EncryptedData(hmac = it.hmac, iv = it.iv, data = ciphertext.toByteString())
    }
}

internal fun <I> Dataset.Encrypted<I>.toPlaintext(accountKeys: AccountKeys, passwordsCrypto: PasswordsCrypto): Dataset.Plaintext<I> {
    val encryption = passwordsCrypto.newEncoder()
    val key = encryption.run {
        decryptData(accountKeys.privateKey.data.toByteArray(), this@toPlaintext.encryptionKey)
    }

    return Dataset.Plaintext(
        entryId = entryId,
        entryType = entryType,
        title = title,
        detail = detail,
        valueToFieldIds = valueToFieldIds.mapKeys { (value, _) ->
            encryption.decryptData(key, value).decodeToString()
        },
    )
}
