/*
 * Encrypts or decrypts a byte stream with AES-256 in CTR mode while computing an HMAC-SHA256 tag
 * over the IV and the ciphertext. The init overload picks the direction: without output parameters
 * it draws a random IV and encrypts, and with them it reuses their IV and decrypts. Both the
 * cipher key and the HMAC key are derived from one piece of key material by HMAC under fixed
 * salts. Callers go through init, then any number of update calls, then final, which either
 * publishes the IV and tag or checks the supplied tag, and the state field enforces that order.
 */
package com.jallevo.pass

import java.security.SecureRandom
import java.security.SignatureException
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import okio.ByteString.Companion.toByteString

/**
 * An [Encoder] that encrypts with AES-256 in CTR mode and authenticates the IV and the ciphertext with HMAC-SHA256.
 */
class JSPEncoder : Encoder {

    private val secureRandom = SecureRandom()
    /**
     * Shared between key derivation and the running tag, so both keys must be derived before the
     * tag is started.
     */
    private val hmacSha256 = Mac.getInstance(HMAC_ALGORITHM)
    private val aes256CTRCipher = Cipher.getInstance(CIPHER_ALGORITHM)
    /**
     * Set by a decryption init or by an encryption final, and read only through outputParameters.
     */
    private var _outputParameters: Encoder.OutputParameters? = null

    override var state: Encoder.State = Encoder.State.NONE
        private set

    /**
     * Readable only in FINISHED. After encryption it holds the random IV and the computed tag, and
     * after decryption it holds the parameters that were passed in and verified.
     */
    override val outputParameters: Encoder.OutputParameters get() {
        checkState(Encoder.State.FINISHED) {
            "Invalid state, output parameters are available after a call to finish()."
        }
        return _outputParameters!!
    }

    override fun init(password: String) {
        // Asks for 256 / 8 = 32 bytes, the AES-256 key length.
        val key = PasswordGenerator.generateKeyFromPassword(password, CIPHER_KEY_SIZE / Byte.SIZE_BITS)
        init(key)
    }

    override fun init(password: String, outputParameters: Encoder.OutputParameters) {
        val key = PasswordGenerator.generateKeyFromPassword(password, CIPHER_KEY_SIZE / Byte.SIZE_BITS)
        init(key, outputParameters = outputParameters)
    }

    override fun init(key: ByteArray, offset: Int, size: Int) {
        _outputParameters = null
        val cipherKey = generateCipherKey(key, offset, size)
        val hmacKey = generateHmacKey(key, offset, size)
        // 16 bytes is the AES block size, the IV length CTR mode takes, and a new random IV is
        // drawn for each encryption.
        val iv = ByteArray(16).run { secureRandom.nextBytes(this); this }

        // This comes after both keys are derived because compute resets and re-keys this same Mac.
        // The IV is hashed first, so the tag binds it to the ciphertext.
        hmacSha256.init(SecretKeySpec(hmacKey, HMAC_ALGORITHM))
        hmacSha256.update(iv)
        aes256CTRCipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(cipherKey, CIPHER_KEY_SPEC), IvParameterSpec(iv))
        state = Encoder.State.ENCRYPT
    }

    override fun init(
        key: ByteArray, offset: Int, size: Int,
        outputParameters: Encoder.OutputParameters,
    ) {
        _outputParameters = null
        val cipherKey = generateCipherKey(key, offset, size)
        val hmacKey = generateHmacKey(key, offset, size)
        val iv = outputParameters.iv.toByteArray()

        hmacSha256.init(SecretKeySpec(hmacKey, HMAC_ALGORITHM))
        hmacSha256.update(iv)
        aes256CTRCipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(cipherKey, CIPHER_KEY_SPEC), IvParameterSpec(iv))
        // Stored only after both inits succeed, and final compares its hmac with the computed tag.
        _outputParameters = outputParameters
        state = Encoder.State.DECRYPT
    }

    override fun reset() {
        _outputParameters = null
        hmacSha256.reset()
        // doFinal returns the cipher to the state it had after its last init.
        aes256CTRCipher.doFinal()
        state = Encoder.State.NONE
    }

    override fun update(input: ByteArray, offset: Int, size: Int, output: ByteArray, outputOffset: Int): Int {
        checkModeForUpdate()
        return updateInternal(input, offset, size, output, outputOffset, false)
    }

    override fun `final`(input: ByteArray, offset: Int, size: Int, output: ByteArray, outputOffset: Int): Int {
        checkModeForUpdate()
        // Setting finalBlock to true routes to doFinal, so the last bytes pass through the cipher
        // before the tag is completed.
        val updatedSize = updateInternal(input, offset, size, output, outputOffset, true)
        return updatedSize.also {
            val hmac = hmacSha256.doFinal()
            when (state) {
                Encoder.State.ENCRYPT -> _outputParameters = Encoder.OutputParameters(
                    aes256CTRCipher.iv.toByteString(),
                    hmac.toByteString()
                )
                Encoder.State.DECRYPT -> {
                    val providedHmac = _outputParameters!!.hmac
                    // Compares the first hmac.size bytes, which is 32 for SHA-256. On a mismatch
                    // the state stays DECRYPT and outputParameters stays unavailable.
                    if (!providedHmac.rangeEquals(0, hmac, 0, hmac.size)) {
                        throw SignatureException("Provided and computed HMAC do not match.")
                    }
                }
                else -> {
                    throw IllegalStateException()
                }
            }
            state = Encoder.State.FINISHED
        }
    }

    private fun updateCipher(
        finalBlock: Boolean,
        input: ByteArray, inputOffset: Int, inputSize: Int,
        output: ByteArray, outputOffset: Int,
    ): Int {
        return if (finalBlock) {
            aes256CTRCipher.doFinal(input, inputOffset, inputSize, output, outputOffset)
        } else {
            aes256CTRCipher.update(input, inputOffset, inputSize, output, outputOffset)
        }
    }

    // The HMAC always covers the ciphertext: the input when decrypting, the output when encrypting.
    private fun updateInternal(
        input: ByteArray, inputOffset: Int, inputSize: Int,
        output: ByteArray, outputOffset: Int, finalBlock: Boolean = false,
    ): Int {
        // When decrypting, the ciphertext is hashed before the cipher runs, so it is read even if
        // output overlaps input. When encrypting, the output is hashed after the cipher has
        // written it.
        return if (state == Encoder.State.DECRYPT) {
            hmacSha256.update(input, inputOffset, inputSize)
            updateCipher(finalBlock, input, inputOffset, inputSize, output, outputOffset)
        } else {
            val updateSize = updateCipher(finalBlock, input, inputOffset, inputSize, output, outputOffset)
            hmacSha256.update(output, outputOffset, inputSize)
            updateSize
        }
    }

    private fun checkModeForUpdate() {
        check(state == Encoder.State.ENCRYPT || state == Encoder.State.DECRYPT) {
            "Invalid state, the encoder must be initialized via a call `init()` first."
        }
    }

    /**
     * The message lambda is evaluated only when the current state is not among states.
     */
    private inline fun checkState(vararg states: Encoder.State, lazyMessage: () -> Any = { "" }) {
        if (!states.any { it == state }) {
            val message = lazyMessage()
            throw IllegalStateException(message.toString())
        }
    }

    /**
     * Both keys are HMAC-SHA256 of the same key material under different salts, and the 32-byte
     * Mac output fills the array exactly.
     */
    private fun generateCipherKey(key: ByteArray, offset: Int = 0, size: Int = key.size) =
        ByteArray(CIPHER_KEY_SIZE / Byte.SIZE_BITS).apply {
            hmacSha256.compute(
                AesSalt,
                key,
                offset,
                size,
                this
            )
        }

    private fun generateHmacKey(key: ByteArray, offset: Int = 0, size: Int = key.size) =
        ByteArray(CIPHER_KEY_SIZE / Byte.SIZE_BITS).apply {
            hmacSha256.compute(
                HmacSalt,
                key,
                offset,
                size,
                this
            )
        }

    companion object {
        private const val CIPHER_ALGORITHM = "AES/CTR/NoPadding"
        private const val CIPHER_KEY_SPEC = "AES"
        private const val CIPHER_KEY_SIZE = 256

        private const val HMAC_ALGORITHM = "HmacSHA256"

        private val AesSalt = "ppass AES salt for encryption".codePointAsBytes()
        private val HmacSalt = "ppass HMAC salt for authentication".codePointAsBytes()

        /**
         * Stores each char's code cut to its low 8 bits, one byte per char, which keeps ASCII text
         * unchanged.
         */
        private fun String.codePointAsBytes(): ByteArray {
            return ByteArray(this.length).apply {
                var i = 0
                this@codePointAsBytes.forEach {
                    set(i++, it.code.toByte())
                }
            }
        }

        /**
         * Uses key as the HMAC key and input as the message. The reset and init calls discard any
         * earlier state of this Mac, and result needs 32 free bytes from resultOffset.
         */
        private fun Mac.compute(
            key: ByteArray,
            input: ByteArray,
            inputOffset: Int,
            inputSize: Int,
            result: ByteArray,
            resultOffset: Int = 0,
        ) {
            reset()
            init(SecretKeySpec(key, algorithm))
            update(input, inputOffset, inputSize)
            doFinal(result, resultOffset)
        }
    }
}
