/*
 * Holds a numeric type, a string key and raw data bytes, linked by authDataId.
 */
package com.jallevo.pass.accounts

data class ExternalAuthProperties(
  val type: Long,
  val key: String,
  val authDataId: Long,
  val data_: ByteArray,
)
