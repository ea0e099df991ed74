/*
 * Pairs a type string with unlock key bytes; neither is nullable.
 */
package com.jallevo.pass.accounts

data class GetAllExternAuthKeyData(
        val type: String,
        val unlockKey: ByteArray
)
