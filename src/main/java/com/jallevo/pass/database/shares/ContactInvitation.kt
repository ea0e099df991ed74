/*
 * Holds one stored contact invitation row, whose type is a Direction kept in a Long column.
 */
package com.jallevo.pass.database.shares

import com.jallevo.pass.Direction
import app.cash.sqldelight.ColumnAdapter
import kotlin.time.Instant

data class ContactInvitation(
    val invitationId: Long,
    val email: String,
    val type: Direction,
    val modified: Instant,
    val created: Instant
) {
    /**
     * Only the columns that are not plain Long or String get an adapter here.
     */
    class Adapter(
        val typeAdapter: ColumnAdapter<Direction, Long>,
        val modifiedAdapter: ColumnAdapter<Instant, Long>,
        val createdAdapter: ColumnAdapter<Instant, Long>
    )
}
