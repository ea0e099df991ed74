/*
 * Holds an unlock key for one account and location, together with a type string.
 */
package com.jallevo.pass.accounts

data class ExternalAuthData(
  val id: Long,
  val accountId: Long,
  val locationId: Long,
  val type: String,
  val unlockKey: ByteArray,
)
