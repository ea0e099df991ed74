/*
 * Holds one stored share of an entry with a user, in one Direction, with its permission set and
 * timestamps.
 */
package com.jallevo.pass.database.shares

import com.jallevo.Options
import com.jallevo.pass.Direction
import com.jallevo.pass.SharePermission
import app.cash.sqldelight.ColumnAdapter
import kotlin.time.Instant

data class EntryShare(
    val entryId: Long,
    val direction: Direction,
    val userId: Long,
    val modified: Instant,
    val created: Instant,
    val permissions: Options<SharePermission>,
) {
    /**
     * Each of these four columns is stored as a Long, and its adapter converts it to and from the
     * Kotlin type.
     */
    class Adapter(
        val directionAdapter: ColumnAdapter<Direction, Long>,
        val modifiedAdapter: ColumnAdapter<Instant, Long>,
        val createdAdapter: ColumnAdapter<Instant, Long>,
        val permissionsAdapter: ColumnAdapter<Options<SharePermission>, Long>
    )
}
