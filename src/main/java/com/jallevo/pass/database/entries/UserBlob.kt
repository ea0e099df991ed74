/*
 * Holds one UserBlob table row: a text type and its blob bytes.
 */
package com.jallevo.pass.database.entries

data class UserBlob(
    val type: String,
    val encryptedSHA256: ByteArray,
)
