package com.jallevo.pass.database.shares

import com.jallevo.pass.Direction
import app.cash.sqldelight.ColumnAdapter
import kotlin.time.Instant as ob4

data class ContactInvitation(
    val invitationId: Long,
    val email: String,
    val type: Direction,
    val modified: ob4,
    val created: ob4
) {
    /**
     * One adapter per non-primitive field; invitationId and email have none.
     */
    class Adapter(
        val typeAdapter: ColumnAdapter<Direction, Long>,
        val modifiedAdapter: ColumnAdapter<ob4, Long>,
        val createdAdapter: ColumnAdapter<ob4, Long>
    )
}
