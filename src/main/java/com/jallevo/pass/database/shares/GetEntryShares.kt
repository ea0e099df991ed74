/*
 * Holds one share of an entry, with its direction, user id, timestamps and permission set.
 */
package com.jallevo.pass.database.shares

import com.jallevo.Options
import com.jallevo.pass.Direction
import com.jallevo.pass.SharePermission
import kotlin.time.Instant as Timestamp

data class GetEntryShares(
  val direction: Direction,
  val userId: Long,
  val entryId: Long,
  val modified: Timestamp,
  val created: Timestamp,
  val permissions: Options<SharePermission>,
)
