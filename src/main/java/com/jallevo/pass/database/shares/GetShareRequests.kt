/*
 * Holds one share request as read back, with its entry ids carried in one nullable String and
 * optional data, IV and HMAC bytes.
 */
package com.jallevo.pass.database.shares

import com.jallevo.Options
import com.jallevo.pass.Direction
import com.jallevo.pass.SharePermission
import okio.ByteString
import kotlin.time.Instant as Timestamp

data class GetShareRequests(
  val direction: Direction,
  val userId: Long,
  val modified: Timestamp,
  val created: Timestamp,
  val permissions: Options<SharePermission>,
  val entryIds: String?,
  val data_: ByteString?,
  val dataIv: ByteString?,
  val dataHmac: ByteString?,
)
