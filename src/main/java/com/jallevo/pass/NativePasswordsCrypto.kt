/*
 * Implements PasswordsCrypto by handing key, seed, passphrase-encryption and signature work to a
 * native library, which is loaded when the Natives companion is first initialized. Each instance
 * owns one native context returned by create(). Calls that take cryptoPointer pass that context,
 * and the others pass only byte data. Most methods allocate a fixed-size output (32 bytes for
 * private keys, 33 for public keys, 64 for signatures, 24 ints for seeds), let the native call
 * fill it from offset 0, and wrap it in the result type. Both verify overloads check the signature
 * length, and both verify and both sign overloads check read bounds in Kotlin before the native
 * call.
 */
package com.jallevo.pass

import com.jallevo.jni.JNIDeallocationGuard
import okio.ByteString
import okio.ByteString.Companion.toByteString

private class NativePasswordsCrypto : PasswordsCrypto {
    /**
     * The guard's lambda passes its pointer argument to the native destroy. The init block
     * registers this instance with nativePointer.
     */
    private val DEALLOCATOR = JNIDeallocationGuard<NativePasswordsCrypto> { destroy(it) }
    private val nativePointer = NativePasswordsCrypto.create()

    init {
        // A zero pointer means create() returned no native context. Throwing here keeps a zero
        // pointer from being registered or passed to later native calls.
        if (nativePointer == 0L) {
            throw OutOfMemoryError("Failed to allocate native memory.")
        }
        DEALLOCATOR.register(this, nativePointer)
    }

    override fun generateSeed(privateKey: PrivateKey): Seed {
        // A Seed is built from 24 indices derived from the private key bytes, and this native call
        // takes no native context.
        val result = IntArray(24)
        NativePasswordsCrypto.generateSeed(privateKey.data, result)
        return Seed(result)
    }

    override fun generatePrivateKey(): PrivateKey {
        val result = ByteArray(32)
        // Only the 32-byte output is passed besides the context, so the key comes entirely from
        // the native side.
        NativePasswordsCrypto.generatePrivateKey(nativePointer, result, 0)
        return PrivateKey(result)
    }

    override fun generatePrivateKey(seed: Seed): PrivateKey {
        val result = ByteArray(32)
        // seed.indices is converted to a plain IntArray for the JNI call, and the key is derived
        // without the native context.
        NativePasswordsCrypto.generatePrivateKeyFromSeed(seed.indices.toIntArray(), result, 0)
        return PrivateKey(result)
    }

    override fun generatePublicKey(privateKey: PrivateKey): PublicKey {
        // Public keys are 33 bytes, one more than a private key, and multiplyPublicKey uses the
        // same size.
        val result = ByteArray(33)
        NativePasswordsCrypto.generatePublicKey(nativePointer, privateKey.data, result, 0)
        return PublicKey(result)
    }

    override fun entryTagsPrivateKey(privateKey: PrivateKey): PrivateKey {
        val result = ByteArray(32)
        // This call derives a second 32-byte private key from the given one without using the
        // native context.
        NativePasswordsCrypto.entryTagsPrivateKey(privateKey.data, result, 0)
        return PrivateKey(result);
    }

    override fun inversePrivateKey(privateKey: PrivateKey): PrivateKey {
        val result = ByteArray(32)
        NativePasswordsCrypto.inversePrivateKey(nativePointer, privateKey.data, result, 0)
        return PrivateKey(result);
    }

    override fun multiplyPublicKey(privateKey: PrivateKey, publicKey: PublicKey): PublicKey {
        val result = ByteArray(33)
        NativePasswordsCrypto.multiplyPublicKey(nativePointer, privateKey.data, publicKey.data, result, 0)
        return PublicKey(result);
    }

    override fun encryptPrivateKey(privateKey: PrivateKey, passphrase: String): ByteString {
        val result = ByteArray(32)
        // The passphrase crosses into native code as a String, and the output is returned as a raw
        // ByteString, not as a PrivateKey.
        NativePasswordsCrypto.encryptPrivateKey(privateKey.data, passphrase, result, 0)
        return result.toByteString()
    }

    override fun decryptPrivateKey(
        data: ByteString,
        passphrase: String
    ): PrivateKey {
        val result = ByteArray(32)
        NativePasswordsCrypto.decryptPrivateKey(data, passphrase, result, 0)
        return PrivateKey(result)
    }

    override fun newEncoder(): Encoder {
        // Encoding is not done by the native library, and each call returns a new JSPEncoder.
        return JSPEncoder()
    }

    override fun verify(
        signature: ByteString,
        publicKey: PublicKey,
        data: ByteString,
        offset: Int,
        size: Int
    ): Boolean {
        // Any signature that is not exactly 64 bytes is rejected before native code sees it, and
        // 64 bytes is the size sign produces.
        requireValidSignature(signature)
        requireValidDataRead(offset, size, data)
        return NativePasswordsCrypto.verify(
            nativePointer,
            signature,
            publicKey.data,
            data, offset, size
        )
    }

    override fun verify(
        signature: ByteString,
        publicKey: PublicKey,
        data: ByteArray,
        offset: Int,
        size: Int
    ): Boolean {
        requireValidSignature(signature)
        requireValidDataRead(offset, size, data)
        // This matches the ByteString overload but sends the array to verifyArray, which is a
        // separate native entry point.
        return NativePasswordsCrypto.verifyArray(
            nativePointer,
            signature,
            publicKey.data,
            data, offset, size
        )
    }

    override fun sign(
        privateKey: PrivateKey,
        data: ByteString,
        offset: Int,
        size: Int
    ): ByteString {
        requireValidDataRead(offset, size, data)
        // The 64-byte buffer matches the only signature length that requireValidSignature accepts.
        val result = ByteArray(64)
        NativePasswordsCrypto.sign(
            cryptoPointer = nativePointer,
            privateKey = privateKey.data,
            data = data,
            dataOffset = offset,
            dataSize = size,
            outKey = result,
            offset = 0
        )
        return result.toByteString()
    }

    override fun sign(
        privateKey: PrivateKey,
        data: ByteArray,
        offset: Int,
        size: Int
    ): ByteString {
        requireValidDataRead(offset, size, data)
        val result = ByteArray(64)
        // The ByteArray input goes to signArray instead of sign, with the same bounds already
        // checked.
        NativePasswordsCrypto.signArray(
            cryptoPointer = nativePointer,
            privateKey = privateKey.data,
            data = data,
            dataOffset = offset,
            dataSize = size,
            outKey = result,
            offset = 0
        )
        return result.toByteString()
    }

    private fun requireValidSignature(signature: ByteString) {
        if(signature.size != 64) {
            throw IllegalArgumentException("Invalid signature length=${signature.size}.")
        }
    }

    private fun requireValidDataRead(offset: Int, size: Int, data: ByteString) {
        requireValidDataRead(offset, size, data.size)
    }

    private fun requireValidDataRead(offset: Int, size: Int, data: ByteArray) {
        requireValidDataRead(offset, size, data.size)
    }

    /**
     * Both overloads end here. With offset 10, size 6 and dataSize 15, the sum is 16, which is
     * more than 15, so it throws. Offset 0 with size 0 passes even for empty data.
     */
    private fun requireValidDataRead(offset: Int, size: Int, dataSize: Int) {
        if (offset < 0)
            throw IllegalArgumentException("Invalid offset, must be >= 0.")
        if (size < 0)
            throw IllegalArgumentException("Invalid size, must be >= 0.")
        if (offset + size > dataSize)
            throw IllegalArgumentException("Invalid data offset or size, offset = $offset, size=$size, data.size=$dataSize.")
    }


    companion object Natives {
        init{
            // The constructor's call to create() first initializes this companion, so the library
            // is loaded before any native method is used.
            System.loadLibrary("passwords-crypto-lib")
        }

        // Native results are written into the given output arrays, starting at the given offset.

        @JvmStatic
        external fun create(): Long

        @JvmStatic
        external fun destroy(cryptoPointer: Long)

        @JvmStatic
        external fun generateSeed(
            privateKey: ByteString,
            outSeedIndices: IntArray
        )

        @JvmStatic
        external fun generatePrivateKeyFromSeed(
            seedIndices: IntArray,
            outKey: ByteArray,
            offset: Int,
        )

        @JvmStatic
        external fun generatePrivateKey(cryptoPointer: Long, outKey: ByteArray, offset: Int)

        @JvmStatic
        external fun generatePublicKey(
            cryptoPointer: Long,
            privateKey: ByteString,
            outKey: ByteArray,
            offset: Int,
        )

        @JvmStatic
        external fun entryTagsPrivateKey(
            privateKey: ByteString,
            outKey: ByteArray,
            offset: Int,
        )

        @JvmStatic
        external fun inversePrivateKey(
            cryptoPointer: Long,
            privateKey: ByteString,
            outKey: ByteArray,
            offset: Int,
        )

        @JvmStatic
        external fun multiplyPublicKey(
            cryptoPointer: Long,
            privateKey: ByteString,
            publicKey: ByteString,
            outKey: ByteArray,
            offset: Int,
        )

        @JvmStatic
        external fun encryptPrivateKey(
            privateKey: ByteString,
            passphrase: String,
            outKey: ByteArray,
            offset: Int,
        )

        @JvmStatic
        external fun decryptPrivateKey(
            data: ByteString,
            passphrase: String,
            outKey: ByteArray,
            offset: Int,
        )

        @JvmStatic
        external fun verify(
            cryptoPointer: Long,
            signature: ByteString,
            publicKey: ByteString,
            data: ByteString,
            dataOffset: Int,
            dataSize: Int,
        ):Boolean

        @JvmStatic
        external fun sign(
            cryptoPointer: Long,
            privateKey: ByteString,
            data: ByteString,
            dataOffset: Int,
            dataSize: Int,
            outKey: ByteArray,
            offset: Int,
        )

        @JvmStatic
        external fun verifyArray(
            cryptoPointer: Long,
            signature: ByteString,
            publicKey: ByteString,
            data: ByteArray,
            offset: Int, size: Int
        ):Boolean

        @JvmStatic
        external fun signArray(
            cryptoPointer: Long,
            privateKey: ByteString,
            data: ByteArray,
            dataOffset: Int,
            dataSize: Int,
            outKey: ByteArray,
            offset: Int,
        )

    }
}

/**
 * The constructor reference is passed as a factory to ThreadLocalPasswordsCrypto, so
 * PasswordsCrypto() returns that wrapper. Because the class is private, this is the only place
 * outside the class that constructs it.
 */
fun PasswordsCrypto.Companion.invoke(): PasswordsCrypto = ThreadLocalPasswordsCrypto(::NativePasswordsCrypto)
