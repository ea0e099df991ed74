/*
 * Immutable pair of a type string and a non-null unlockKey byte array.
 */
package com.jallevo.pass.accounts

data class GetExternAuthKeyData(

    val type: String,

    val unlockKey: ByteArray,
)
