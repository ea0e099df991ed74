package com.jallevo.pass.database.shares

import com.jallevo.Options
import com.jallevo.pass.Direction
import com.jallevo.pass.SharePermission
import app.cash.sqldelight.ColumnAdapter
import kotlin.time.Instant as ob4

data class EntryShare(
    val entryId: Long,
    val direction: Direction,
    val userId: Long,
    val modified: ob4,
    val created: ob4,
    val permissions: Options<SharePermission>,
) {
    /**
     * Each non-primitive field, permissions included, gets an adapter paired with Long; entryId
     * and userId have none.
     */
    class Adapter(
        val directionAdapter: ColumnAdapter<Direction, Long>,
        val modifiedAdapter: ColumnAdapter<ob4, Long>,
        val createdAdapter: ColumnAdapter<ob4, Long>,
        val permissionsAdapter: ColumnAdapter<Options<SharePermission>, Long>
    )
}
