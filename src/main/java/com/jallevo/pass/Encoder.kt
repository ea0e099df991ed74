package com.jallevo.pass

import okio.ByteString
import okio.ByteString.Companion.toByteString
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.spec.InvalidKeySpecException
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.ShortBufferException

/**
 * Interface implemented by classes which perform authenticated encryption/decryption.
 * Implementing classes are stateful regarding encryption/decryption operation.
 */
interface Encoder {

    /**
     * Gets the [State] of the encoder.
     */
    val state: State

    /**
     *  Gets the [Encoder.OutputParameters] of the encoder.
     */
    val outputParameters: OutputParameters

    /**
     * Resets the encoder.
     */
    @Throws(BadPaddingException::class, IllegalBlockSizeException::class)
    fun reset()

    /**
     * Initializes the encoder with a key derived from [password].
     */
    @Throws(InvalidKeySpecException::class)
    fun init(password: String)

    /**
     * Initializes the encoder with a key derived from [password] and the given [OutputParameters].
     */
    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        InvalidKeySpecException::class,
        ShortBufferException::class
    )
    fun init(password: String, outputParameters: OutputParameters)

    /**
     * Sets the key to be used to encrypt/decrypt data, taking [size] bytes of [key] starting at [offset].
     */
    fun init(key: ByteArray, offset: Int = 0, size: Int = key.size)

    /**
     * Overloaded method which takes an [OutputParameters] to use together with the key.
     */
    @Throws(InvalidAlgorithmParameterException::class, InvalidKeyException::class, ShortBufferException::class)
    fun init(key: ByteArray, offset: Int = 0, size: Int = key.size, outputParameters: OutputParameters)

    /**
     * Encrypts/decrypts data from the [input] byte array and writes results in the [output] byte array starting from the [outputOffset] position.
     */
    @Throws(ShortBufferException::class)
    fun update(
        input: ByteArray,
        offset: Int = 0,
        size: Int = input.size,
        output: ByteArray,
        outputOffset: Int = 0,
    ): Int

    /**
     * Completes the operation of encrypting/decrypting data from the [input] byte array,
     * writing results in the [output] byte array starting from the [outputOffset] position.
     */
    fun final(
        input: ByteArray,
        offset: Int = 0,
        size: Int = input.size,
        output: ByteArray,
        outputOffset: Int = 0
    ): Int

    /**
     * Represents the cypher operation state of the [Encoder]
     */
    enum class State {
        NONE,
        ENCRYPT,
        DECRYPT,
        FINISHED
    }

    /**
     * Contains the initialization vector and HMAC used during an encoding operation.
     */
    data class OutputParameters(
        val iv: ByteString,
        val hmac: ByteString
    ) {
        companion object {
            /**
             * These sizes are in bytes, so an instance always holds exactly a 16-byte IV and a
             * 32-byte HMAC.
             */
            const val IVLength = 16
            const val HmacLength = 32
        }

        /**
         * The checks also run on copy(), so a wrong IV or HMAC length throws
         * IllegalArgumentException before any encoder sees it.
         */
        init {
            require(iv.size == IVLength) {
                "Invalid IV size."
            }
            require(hmac.size == HmacLength) {
                "Invalid HMAC size."
            }
        }
    }

    /**
     * Outside Encoder implementations these extensions have to be imported from Encoder.Companion
     * to be called.
     */
    companion object {

        /**
         * Completes the operation in place, using [exchange] as both input and output.
         */
        fun Encoder.final(exchange: ByteArray): Int = final(exchange, output = exchange)

        /**
         * Initializes the encoder with the data of [key].
         */
        fun Encoder.init(key: PublicKey) {
            // The default offset and size make this use all of key.data.
            init(key.data)
        }

        /**
         * Processes [exchange] in place, using it as both input and output.
         */
        @Throws(ShortBufferException::class)
        fun Encoder.update(exchange: ByteArray): Int = update(exchange, output = exchange)

        /**
         * Completes the operation on a copy of [input] and returns the result.
         */
        fun Encoder.final(input: ByteString): ByteString {
            // The result always has input.size bytes, whatever count final returns. For example, a
            // 48-byte input gives a 48-byte ByteString.
            val bytes = ByteArray(input.size)
            // Processing runs in place, so it works on a fresh array copied out of the ByteString.
            input.copyInto(target = bytes, byteCount = input.size)
            final(bytes, output = bytes)
            return bytes.toByteString()
        }

        /**
         * Initializes the encoder with the data of [key] and the given [OutputParameters].
         */
        @Throws(InvalidAlgorithmParameterException::class, InvalidKeyException::class, ShortBufferException::class)
        fun Encoder.init(key: Key, outputParameters: OutputParameters) {
            // Offset and size are given positionally so that outputParameters fills the fourth
            // parameter.
            init(key.data, 0, key.data.size, outputParameters)
        }

        /**
         * Initializes the encoder with [size] bytes of [key] starting at [offset].
         */
        fun Encoder.init(key: ByteString, offset: Int = 0, size: Int = key.size) {
            // Only the slice from offset to offset plus size is copied, into a zero-based array,
            // so init gets offset 0. For example, offset 4 and size 32 on a 40-byte key copies
            // bytes 4 to 35; an out-of-range slice fails in copyInto.
            val bytes = ByteArray(size)
            key.copyInto(offset, bytes, 0, size)
            init(bytes, 0, size)
        }

        /**
         * Initializes the encoder with [size] bytes of [key] starting at [offset] and the given [OutputParameters].
         */
        @Throws(InvalidAlgorithmParameterException::class, InvalidKeyException::class, ShortBufferException::class)
        fun Encoder.init(
            key: ByteString,
            offset: Int = 0,
            size: Int = key.size,
            outputParameters: OutputParameters
        ) {
            // This is the same slice copy as above, with outputParameters passed along with the
            // copied key bytes.
            val bytes = ByteArray(size)
            key.copyInto(offset, bytes, 0, size)
            init(bytes, 0, size, outputParameters)
        }
    }

}
