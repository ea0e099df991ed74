/*
 * Serializable holder for ciphertext with its HMAC and initialization vector.
 */
package com.jallevo.pass

import okio.ByteString
import java.io.Serializable

data class EncryptedData(
    val data: ByteString,
    val hmac: ByteString,
    val iv: ByteString
) : Serializable {
    companion object
}
