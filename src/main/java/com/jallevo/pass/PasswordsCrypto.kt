/*
 * Declares the key and signature operations the passwords code relies on. These cover creating
 * private keys from a seed or at random, deriving and multiplying public keys, signing and
 * verifying byte ranges, protecting a private key with a passphrase, and producing a seed from a
 * private key. Each sign and verify has a ByteString overload and a ByteArray overload that take
 * the same range.
 */
package com.jallevo.pass

import okio.ByteString

public interface PasswordsCrypto {

    public companion object {
        public const val WordsPerSeed: Int = 24
        public const val SignatureLength: Int = 64
    }

    public fun newEncoder(): Encoder

    public fun generatePrivateKey(seed: Seed): PrivateKey

    public fun generatePrivateKey(): PrivateKey

    public fun generatePublicKey(privateKey: PrivateKey): PublicKey

    public fun entryTagsPrivateKey(privateKey: PrivateKey): PrivateKey

    public fun inversePrivateKey(privateKey: PrivateKey): PrivateKey

    public fun multiplyPublicKey(privateKey: PrivateKey, publicKey: PublicKey): PublicKey

    /**
     * offset and size select the slice of data to sign, and by default it is the whole of data.
     */
    public fun sign(
        privateKey: PrivateKey,
        data: ByteString,
        offset: Int = 0,
        size: Int = data.size
    ): ByteString

    public fun sign(
        privateKey: PrivateKey,
        data: ByteArray,
        offset: Int = 0,
        size: Int = data.size
    ): ByteString

    public fun encryptPrivateKey(privateKey: PrivateKey, passphrase: String): ByteString

    public fun decryptPrivateKey(data: ByteString, passphrase: String): PrivateKey

    public fun verify(
        signature: ByteString,
        publicKey: PublicKey,
        data: ByteString,
        offset: Int = 0,
        size: Int = data.size
    ): Boolean

    public fun verify(
        signature: ByteString,
        publicKey: PublicKey,
        data: ByteArray,
        offset: Int = 0,
        size: Int = data.size
    ): Boolean

    public fun generateSeed(privateKey: PrivateKey): Seed

}
