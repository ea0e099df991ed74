/*
 * Holds a private and a public key together as two non-null byte arrays.
 */
package com.jallevo.pass.accounts

data class GetKeys(

    val privateKey: ByteArray,

    val publicKey: ByteArray,
)
