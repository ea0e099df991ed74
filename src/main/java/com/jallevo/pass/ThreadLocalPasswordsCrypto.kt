/*
 * Gives each thread its own PasswordsCrypto, created by the factory on that thread's first call.
 * Each overridden method forwards to that instance with its arguments unchanged.
 */
package com.jallevo.pass

import okio.ByteString

class ThreadLocalPasswordsCrypto(factory: () -> PasswordsCrypto) : PasswordsCrypto {

    /**
     * withInitial runs the factory once per thread, on the first get from that thread. Because
     * remove is never called, a pooled thread keeps its instance for as long as the thread lives.
     * Threads are isolated from each other only if the factory returns a new object on each call.
     */
    private val _instance: ThreadLocal<PasswordsCrypto> = ThreadLocal.withInitial(factory)

    /**
     * The instance is looked up on every access rather than stored, so each call reaches the
     * instance of the thread making it.
     */
    private val instance: PasswordsCrypto
        get() {
            return _instance.get()
        }

    override fun decryptPrivateKey(data: ByteString, passphrase: String): PrivateKey {
        return instance.decryptPrivateKey(data, passphrase)
    }

    override fun encryptPrivateKey(privateKey: PrivateKey, passphrase: String): ByteString {
        return instance.encryptPrivateKey(privateKey, passphrase)
    }

    override fun entryTagsPrivateKey(privateKey: PrivateKey): PrivateKey {
        return instance.entryTagsPrivateKey(privateKey)
    }

    override fun generatePrivateKey(): PrivateKey {
        return instance.generatePrivateKey()
    }

    override fun generatePublicKey(privateKey: PrivateKey): PublicKey {
        return instance.generatePublicKey(privateKey)
    }

    override fun generateSeed(privateKey: PrivateKey): Seed {
        return instance.generateSeed(privateKey)
    }

    override fun inversePrivateKey(privateKey: PrivateKey): PrivateKey {
        return instance.inversePrivateKey(privateKey)
    }

    override fun multiplyPublicKey(privateKey: PrivateKey, publicKey: PublicKey): PublicKey {
        return instance.multiplyPublicKey(privateKey, publicKey)
    }

    override fun newEncoder(): Encoder {
        return instance.newEncoder()
    }

    override fun sign(
        privateKey: PrivateKey,
        data: ByteArray,
        offset: Int,
        size: Int
    ): ByteString {
        return instance.sign(privateKey, data, offset, size)
    }

    override fun verify(
        signature: ByteString,
        publicKey: PublicKey,
        data: ByteArray,
        offset: Int,
        size: Int
    ): Boolean {
        return instance.verify(signature, publicKey, data, offset, size)
    }

    override fun generatePrivateKey(seed: Seed): PrivateKey {
        return instance.generatePrivateKey(seed)
    }

    /**
     * The ByteString overloads of sign and verify pass offset and size through unchecked. Any
     * range checks happen in the per-thread instance.
     */
    override fun sign(privateKey: PrivateKey, data: ByteString, offset: Int, size: Int): ByteString {
        return instance.sign(privateKey, data, offset, size)
    }

    override fun verify(
        signature: ByteString,
        publicKey: PublicKey,
        data: ByteString,
        offset: Int,
        size: Int
    ): Boolean {
        return instance.verify(signature, publicKey, data, offset, size)
    }

}
