package com.jallevo.pass.database.shares

import com.jallevo.Options
import com.jallevo.pass.Direction
import com.jallevo.pass.SharePermission
import app.cash.sqldelight.ColumnAdapter as a81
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
        val directionAdapter: a81<Direction, Long>,
        val modifiedAdapter: a81<ob4, Long>,
        val createdAdapter: a81<ob4, Long>,
        val permissionsAdapter: a81<Options<SharePermission>, Long>
    )
}
