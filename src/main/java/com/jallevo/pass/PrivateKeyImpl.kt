/*
 * Wraps key data that has been checked to be 32 bytes, and compares keys by their bytes.
 */
package com.jallevo.pass

import okio.ByteString

internal class PrivateKeyImpl(override val data: ByteString) : PrivateKey {

    init {
        require(data.size == PrivateKey.KEY_LENGTH) { "Invalid key size" }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else if (javaClass != other?.javaClass) {
            return false
        }

        other as PrivateKeyImpl

        return data == other.data
    }

    override fun hashCode(): Int {
        return data.hashCode()
    }

}
