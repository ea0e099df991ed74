/*
 * Wraps key data that has been checked to be 33 bytes, and compares keys by their bytes.
 */
package com.jallevo.pass

import okio.ByteString

internal class PublicKeyImpl(override val data: ByteString) : PublicKey {

    init {
        require(data.size == PublicKey.KEY_LENGTH) { "Invalid key size" }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else if (javaClass != other?.javaClass) {
            return false
        }

        other as PublicKeyImpl

        return data == other.data
    }

    override fun hashCode(): Int {
        return data.hashCode()
    }

}
