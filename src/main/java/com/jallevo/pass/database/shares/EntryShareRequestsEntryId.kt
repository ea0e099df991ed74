/*
 * Links one entry to a share request, whose id may be null.
 */
package com.jallevo.pass.database.shares

data class EntryShareRequestsEntryId(
  val id: Long,
  val shareRequestId: Long?,
  val entryId: Long,
)
