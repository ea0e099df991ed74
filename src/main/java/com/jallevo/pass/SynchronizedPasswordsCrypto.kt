/*
 * Wraps a PasswordsCrypto so that every call to it runs while holding one monitor lock, which
 * serializes use of the delegate across threads. By default the lock is the wrapped instance
 * itself, so other code that synchronizes on that instance is also serialized with these calls.
 * Passing a separate mutex lets several wrappers share one lock. Each method forwards its
 * arguments unchanged and returns the delegate's result. An exception from the delegate
 * propagates, and the synchronized block still releases the lock.
 */
package com.jallevo.pass

import okio.ByteString

internal class SynchronizedPasswordsCrypto(
        private val instance: PasswordsCrypto,
        private val mutex: Any = instance
) : PasswordsCrypto {

    override fun decryptPrivateKey(data: ByteString, passphrase: String): PrivateKey {
        // A return inside synchronized releases the lock after the delegate's result is computed.
        synchronized(mutex) {
            return instance.decryptPrivateKey(data, passphrase)
        }
    }

    override fun encryptPrivateKey(privateKey: PrivateKey, passphrase: String): ByteString {
        synchronized(mutex) {
            return instance.encryptPrivateKey(privateKey, passphrase)
        }
    }

    override fun entryTagsPrivateKey(privateKey: PrivateKey): PrivateKey {
        synchronized(mutex) {
            return instance.entryTagsPrivateKey(privateKey)
        }
    }

    override fun generatePrivateKey(): PrivateKey {
        synchronized(mutex) {
            return instance.generatePrivateKey()
        }
    }

    override fun generatePublicKey(privateKey: PrivateKey): PublicKey {
        synchronized(mutex) {
            return instance.generatePublicKey(privateKey)
        }
    }

    override fun generateSeed(privateKey: PrivateKey): Seed {
        synchronized(mutex) {
            return instance.generateSeed(privateKey)
        }
    }

    override fun inversePrivateKey(privateKey: PrivateKey): PrivateKey {
        synchronized(mutex) {
            return instance.inversePrivateKey(privateKey)
        }
    }

    override fun multiplyPublicKey(privateKey: PrivateKey, publicKey: PublicKey): PublicKey {
        synchronized(mutex) {
            return instance.multiplyPublicKey(privateKey, publicKey)
        }
    }

    /**
     * Only creating the Encoder is locked. Later calls on the returned Encoder are not guarded by
     * this mutex.
     */
    override fun newEncoder(): Encoder {
        synchronized(mutex) {
            return instance.newEncoder()
        }
    }

    /**
     * offset and size are passed through as given, and any bounds checking is left to the
     * delegate.
     */
    override fun sign(privateKey: PrivateKey, data: ByteArray, offset: Int, size: Int): ByteString {
        synchronized(mutex) {
            return instance.sign(privateKey, data, offset, size)
        }
    }

    override fun sign(privateKey: PrivateKey, data: ByteString, offset: Int, size: Int): ByteString {
        synchronized(mutex) {
            return instance.sign(privateKey, data, offset, size)
        }
    }

    /**
     * Verification takes the same lock as signing, so no two operations on the delegate overlap.
     */
    override fun verify(signature: ByteString, publicKey: PublicKey, data: ByteArray, offset: Int, size: Int): Boolean {
        synchronized(mutex) {
            return instance.verify(signature, publicKey, data, offset, size)
        }
    }

    override fun verify(signature: ByteString, publicKey: PublicKey, data: ByteString, offset: Int, size: Int): Boolean {
        synchronized(mutex) {
            return instance.verify(signature, publicKey, data, offset, size)
        }
    }

    /**
     * The seeded overload is locked like the no-argument one.
     */
    override fun generatePrivateKey(seed: Seed): PrivateKey {
        synchronized(mutex) {
            return instance.generatePrivateKey(seed);
        }
    }
}
