/*
 * Holds one share request row, in either direction, with its permission set and nullable data_,
 * dataIv and dataHmac bytes; the nested Adapter groups the column converters the database needs to
 * read and write it.
 */
package com.jallevo.pass.database.shares

import app.cash.sqldelight.ColumnAdapter
import com.jallevo.Options
import com.jallevo.pass.Direction
import com.jallevo.pass.SharePermission
import okio.ByteString
import kotlin.time.Instant as Timestamp

data class EntryShareRequest(
  val id: Long,
  val direction: Direction,
  val userId: Long,
  val modified: Timestamp,
  val created: Timestamp,
  val permissions: Options<SharePermission>,
  val data_: ByteString?,
  val dataIv: ByteString?,
  val dataHmac: ByteString?,
) {
  /**
   * Each ColumnAdapter maps a field to its stored column, as Long for direction, timestamps and
   * permissions, and ByteArray for the byte fields.
   */
  class Adapter(
    val directionAdapter: ColumnAdapter<Direction, Long>,
    val modifiedAdapter: ColumnAdapter<Timestamp, Long>,
    val createdAdapter: ColumnAdapter<Timestamp, Long>,
    val permissionsAdapter: ColumnAdapter<Options<SharePermission>, Long>,
    val data_Adapter: ColumnAdapter<ByteString, ByteArray>,
    val dataIvAdapter: ColumnAdapter<ByteString, ByteArray>,
    val dataHmacAdapter: ColumnAdapter<ByteString, ByteArray>,
  )
}
