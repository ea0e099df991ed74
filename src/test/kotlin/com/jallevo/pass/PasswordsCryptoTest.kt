/*
 * Round-trips the key operations of PasswordsCrypto: a seed back to its private key, signing and
 * verifying with matching extra arguments, passphrase encryption of a private key, and recovering
 * an entry's public key through the inverse of the account key. It also checks that
 * PasswordGenerator's two key derivation paths agree.
 */
package com.jallevo.pass

import android.app.Application
import okio.ByteString.Companion.encodeUtf8
import okio.ByteString.Companion.toByteString
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PasswordsCryptoTest {

    private val crypto = PasswordsCrypto.invoke()

    @Test
    fun keyPairRoundTripsThroughSeedAndSignature() {
        val privateKey = crypto.generatePrivateKey()
        val publicKey = crypto.generatePublicKey(privateKey)
        val seed = crypto.generateSeed(privateKey)
        assertEquals(PasswordsCrypto.WordsPerSeed, seed.size)
        // The seed words, wrapped in a Seed, regenerate the same private key.
        assertEquals(privateKey, crypto.generatePrivateKey(Seed(seed.toList())))

        val data = "entry/add 1700000000 payload".encodeUtf8()
        val signature = crypto.sign(privateKey, data.toByteArray(), 6, 4)
        assertEquals(PasswordsCrypto.SignatureLength, signature.size)
        assertTrue(crypto.verify(signature, publicKey, data, 6, 4))
        // Verifying without the 6 and 4 given to sign fails, so those arguments are bound into the
        // signature.
        assertFalse(crypto.verify(signature, publicKey, data))
        // Changing one byte of the signature must make verification fail.
        val tampered = signature.toByteArray().also { it[40] = (it[40] + 1).toByte() }.toByteString()
        assertFalse(crypto.verify(tampered, publicKey, data, 6, 4))
    }

    @Test
    fun privateKeyOpensOnlyWithItsPassphrase() {
        val privateKey = crypto.generatePrivateKey()
        val publicKey = crypto.generatePublicKey(privateKey)
        val encrypted = crypto.encryptPrivateKey(privateKey, "correct horse")
        assertNotEquals(privateKey.data, encrypted)
        assertEquals(privateKey, crypto.decryptPrivateKey(encrypted, "correct horse"))
        // A passphrase one letter short does not throw here; it yields a key whose public key
        // differs.
        assertNotEquals(publicKey, crypto.generatePublicKey(crypto.decryptPrivateKey(encrypted, "correct hors")))
    }

    @Test
    fun entryKeyComesBackThroughTheInverseAccountKey() {
        val accountKey = crypto.generatePrivateKey()
        val entryKey = crypto.generatePrivateKey()
        // The personal key is the entry key times the account public key; multiplying it by the
        // account key's inverse cancels the account key, which leaves the entry key's own public
        // key.
        val personalKey = crypto.multiplyPublicKey(entryKey, crypto.generatePublicKey(accountKey))
        assertEquals(
            crypto.generatePublicKey(entryKey),
            crypto.multiplyPublicKey(crypto.inversePrivateKey(accountKey), personalKey)
        )
        // The tags key derived from an account key is the same on every call.
        assertEquals(crypto.entryTagsPrivateKey(accountKey), crypto.entryTagsPrivateKey(accountKey))
    }

    @Test
    fun nativeKeyDerivationMatchesThePbkdf2Path() {
        // A non-ASCII password and a 32-byte output: both paths must encode and derive
        // identically.
        assertArrayEquals(
            PasswordGenerator.generateKeyFromPassword("pässword", 32),
            PasswordGenerator.generateKeyFromPasswordNative("pässword", 32)
        )
    }
}
