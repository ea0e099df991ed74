package com.jallevo.pass

import okio.ByteString

/**
 * Represents a cryptographic key used for encryption, decryption, or authentication purposes.
 * This interface encapsulates the underlying key material.
 */
interface Key {

    val data: ByteString

    companion object {
        /**
         * Retrieves the size of the key in bytes, i.e. the length of the underlying key material.
         *
         * @return The size of the key, in bytes.
         */
        inline val Key.size: Int get() = data.size
    }
}
