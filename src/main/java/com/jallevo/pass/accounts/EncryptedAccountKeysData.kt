/*
 * Holds a private and a public key; component1 and component2 allow destructuring as (privateKey,
 * publicKey).
 */
package com.jallevo.pass.accounts

import okio.ByteString

interface EncryptedAccountKeysData {
  val privateKey: ByteString

  val publicKey: ByteString

  operator fun component1(): ByteString {
    return privateKey
  }

  operator fun component2(): ByteString {
    return publicKey
  }
}
