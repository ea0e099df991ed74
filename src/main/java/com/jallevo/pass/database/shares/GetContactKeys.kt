/*
 * Pairs a public key with its signature, which may be null.
 */
package com.jallevo.pass.database.shares

data class GetContactKeys(
  val publicKey: ByteArray,
  val publicKeySignature: ByteArray?,
)
