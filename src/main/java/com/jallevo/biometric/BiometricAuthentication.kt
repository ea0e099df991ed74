/*
 * Ties the account layer's external auth operations to an Android Keystore AES-GCM key that needs
 * user authentication, limited to strong biometrics on API 30 and later. The factory builds a
 * cipher for Encrypt or Decrypt, stores or reads the IV and tag length in the caller's state map,
 * and wraps the cipher in an AuthOperation. Callers take its CryptoObject through
 * getAuthOperationObject for the biometric prompt and call execute with the data. Encrypt always
 * replaces the key under the alias, so data encrypted earlier under that alias can no longer be
 * decrypted.
 */
package com.jallevo.biometric

import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.security.keystore.KeyProperties
import android.security.keystore.StrongBoxUnavailableException
import androidx.biometric.BiometricPrompt
import com.jallevo.account.ExternalAuthOperation
import com.jallevo.account.ExternalAuthOperation.Factory
import com.jallevo.account.ExternalAuthOperation.Mode
import com.jallevo.account.ExternalAuthenticationInvalidatedException
import java.security.Key
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.spec.GCMParameterSpec
import okio.Buffer
import okio.ByteString
import okio.ByteString.Companion.toByteString

internal object BiometricAuthentication {

    const val AUTH_TYPE = "android_biometric"

    /**
     * Accepts only AuthOperation instances; any other ExternalAuthOperation subclass throws
     * IllegalArgumentException.
     */
    fun getAuthOperationObject(operation: ExternalAuthOperation): BiometricPrompt.CryptoObject {
        if (operation is AuthOperation) {
            return operation.cryptoObject
        }
        throw IllegalArgumentException("Invalid operation type, expected ${
            AuthOperation::class
        }, but was ${operation::class}")
    }

    class AuthOperation(
            mode: Mode,
            private val cipher: Cipher) : ExternalAuthOperation(AUTH_TYPE, mode) {

        /**
         * Runs a single doFinal over the whole input. In Encrypt mode the output is the ciphertext
         * with the GCM tag appended; in Decrypt mode the tag is checked and the plaintext is
         * returned.
         */
        override fun execute(input: ByteString): ByteString {
            val result = cipher.doFinal(input.toByteArray())
            return result.toByteString()
        }

        /**
         * Built once on first access and wraps the same cipher that execute uses, so the prompt
         * authorises exactly that instance.
         */
        val cryptoObject : BiometricPrompt.CryptoObject by lazy {
            BiometricPrompt.CryptoObject(cipher)
        }
    }

    class OperationsFactory<T>(private val keyAliasProvider: (T) -> String)
        : Factory<T> {

        /**
         * The AndroidKeyStore must be loaded, here with a null parameter, before entries can be
         * read or deleted.
         */
        private val keyStore: KeyStore by lazy {
            KeyStore.getInstance("AndroidKeyStore").apply {
                load(null)
            }
        }

        override fun create(target: T, type: String, mode: Mode, state: MutableMap<String,
                ByteString>): ExternalAuthOperation? {
            // Operation types other than AUTH_TYPE are not handled here and yield null.
            if (type != AUTH_TYPE) {
                return null
            }

            val alias = keyAliasProvider(target)
            val cipher: Cipher = when (mode) {
                ExternalAuthOperation.Mode.Encrypt -> {
                    // Delete for good measure
                    keyStore.deleteEntry(alias)

                    // generateKey stores the new key under alias in AndroidKeyStore, where Decrypt
                    // later finds it with getKey.
                    val key = generateKey(alias)

                    Cipher.getInstance(CIPHER_MODE).apply {
                        // No IV is passed in: because randomized encryption is required, the
                        // keystore chooses a fresh IV, which is read back below from the cipher
                        // parameters.
                        init(Cipher.ENCRYPT_MODE, key)

                        val cipherParameters = parameters
                                .getParameterSpec(GCMParameterSpec::class.java)

                        val iv = cipherParameters.iv
                        // The IV and tag length go into state because Decrypt must rebuild the
                        // same GCMParameterSpec from them.
                        state[KEY_IV] = iv.toByteString()

                        val authTagBitLength = cipherParameters.tLen
                        // Encodes the tag length as a four-byte big-endian int; for example, 128
                        // bits becomes 00 00 00 80.
                        val authTagBitLengthBuffer = Buffer().apply {
                            writeInt(authTagBitLength)
                        }
                        val authTagBitLengthBytes = authTagBitLengthBuffer.readByteString(authTagBitLengthBuffer.size)
                        state[KEY_AUTH_TAG_SIZE] = authTagBitLengthBytes
                    }
                }
                ExternalAuthOperation.Mode.Decrypt -> {
                    // A missing key, IV or tag size each raise
                    // ExternalAuthenticationInvalidatedException naming the target.
                    val key = keyStore.getKey(alias, null)
                            ?: throw ExternalAuthenticationInvalidatedException(
                                    "No biometric key found for target: $target")

                    val iv = state[KEY_IV]?.toByteArray() ?: throw ExternalAuthenticationInvalidatedException(
                            "No biometric key IV stored for target: $target")

                    val authTagSize = state[KEY_AUTH_TAG_SIZE]
                            ?: throw ExternalAuthenticationInvalidatedException(
                                    "No biometric key auth tag size stored for target: $target")

                    val slice = Buffer().write(authTagSize)
                    // Reads the first four bytes as big-endian, undoing the Encrypt encoding, so
                    // 00 00 00 80 gives 128.
                    val authTagSizeBits = slice.readInt()
                    val cipherParams = GCMParameterSpec(authTagSizeBits, iv)

                    Cipher.getInstance(CIPHER_MODE).apply {
                        try {
                            // The keystore reports a permanently invalidated key, such as one
                            // voided by a new biometric enrollment, at this init call.
                            init(Cipher.DECRYPT_MODE, key, cipherParams)
                        } catch (error: KeyPermanentlyInvalidatedException) {
                            // Clean up
                            keyStore.deleteEntry(alias)
                            // The entry was deleted first, so the next Decrypt for this alias
                            // fails on the missing key; the error is rethrown as the account
                            // layer's exception with its cause kept.
                            throw ExternalAuthenticationInvalidatedException(error.message, error)
                        }
                    }
                }
            }
            // Both branches end with an initialised cipher, which is wrapped together with its
            // mode.
            return AuthOperation(mode, cipher)
        }

        companion object {
            private const val CIPHER_MODE = "AES/GCM/NoPadding"
            private const val KEY_IV = "biometric_unlock_iv"
            private const val KEY_AUTH_TAG_SIZE = "biometric_unlock_auth_tag_size"
            private const val KEY_SIZE_BITS = 256

            /**
             * Builds a 256-bit AES-GCM key with no padding that requires user authentication and
             * is invalidated by new biometric enrollment. StrongBox hardware is tried first where
             * the API level allows it.
             */
            private fun generateKey(keyAlias: String): Key {
                val keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES,
                        "AndroidKeyStore")
                val builder = KeyGenParameterSpec.Builder(keyAlias,
                        KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                        .setRandomizedEncryptionRequired(true)
                        .setKeySize(KEY_SIZE_BITS)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                        .setUserAuthenticationRequired(true)

                // From API 30 the key accepts only strong biometrics; older releases go through
                // the deprecated validity-duration setter instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    builder.setUserAuthenticationParameters(0, KeyProperties.AUTH_BIOMETRIC_STRONG)
                } else {
                    @Suppress("DEPRECATION")
                    builder.setUserAuthenticationValidityDurationSeconds(-1)
                }

                // Once a new biometric is enrolled, the key is permanently invalidated, and
                // Decrypt then surfaces this as KeyPermanentlyInvalidatedException.
                builder.setInvalidatedByBiometricEnrollment(true)

                // StrongBox is requested only from API 28. If the device lacks it,
                // StrongBoxUnavailableException is caught and the flag is cleared so the same
                // builder can be reused.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    try {
                        builder.setIsStrongBoxBacked(true)
                        keyGenerator.init(builder.build())
                        return keyGenerator.generateKey()
                    } catch (ex: StrongBoxUnavailableException) {
                        builder.setIsStrongBoxBacked(false)
                    }
                }

                // Reached below API 28, or after the StrongBox attempt failed, and generates the
                // key without StrongBox.
                keyGenerator.init(builder.build())
                return keyGenerator.generateKey()
            }
        }
    }
}
