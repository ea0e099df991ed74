/*
 * Derives a key of keyLength bytes from a password using PBKDF2 with HMAC-SHA512, a fixed salt and
 * 30000 iterations. When the platform lacks that algorithm, it calls a native library routine
 * instead.
 */
package com.jallevo.pass

import java.security.NoSuchAlgorithmException
import java.security.spec.InvalidKeySpecException

import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec

import okio.ByteString.Companion.encodeUtf8

object PasswordGenerator {

    private external fun generateKeyFromPasswordNative(password: String, keyLength: Int, output: ByteArray, outputOffset: Int)

    private val PBKDF2SaltBytes = "pPass Salt for PBKDF2".encodeUtf8()
    private const val PBKDF2Salt = "pPass Salt for PBKDF2"
    private const val PBKDF2Iterations = 30000

    init {
        // This runs when the object is first used, so a missing library fails even callers that
        // would only take the Java path.
        System.loadLibrary("passwords-crypto-lib")
    }

    @Throws(InvalidKeySpecException::class)
    fun generateKeyFromPassword(password: String, keyLength: Int): ByteArray {
        return try {
            val cs = password.toCharArray()
            // keyLength counts bytes; for example, 32 becomes 256 bits here.
            val spec = PBEKeySpec(cs, PBKDF2SaltBytes.toByteArray(), PBKDF2Iterations, keyLength * 8) // length in bits
            try {
                SecretKeyFactory.getInstance("PBKDF2WithHmacSHA512")
                    .generateSecret(spec)
                    .encoded
            } finally {
                // Runs in finally so the spec's password copy is wiped even when derivation
                // throws.
                spec.clearPassword()
                cs.clear()
            }
        } catch (ignored: NoSuchAlgorithmException) {
            // Only a missing algorithm falls back; InvalidKeySpecException still reaches the
            // caller.
            generateKeyFromPasswordNative(password, keyLength)
        }
    }

    fun generateKeyFromPasswordNative(password: String, keyLength: Int): ByteArray {
        // The native call fills this array in place from offset 0.
        return ByteArray(keyLength).also {
            generateKeyFromPasswordNative(password, keyLength, it, 0)
        }
    }
}
