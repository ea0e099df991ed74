/*
 * Pairs a type string and encrypted data with a sha256 byte string.
 */
package com.jallevo.pass

import okio.ByteString

public data class UserBlob(val type: String, val data: EncryptedData, val sha256: ByteString) {

    public companion object {}
}
