package com.jallevo.pass.database.shares

import com.jallevo.pass.Direction
import app.cash.sqldelight.ColumnAdapter as a81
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
        val typeAdapter: a81<Direction, Long>,
        val modifiedAdapter: a81<ob4, Long>,
        val createdAdapter: a81<ob4, Long>
    )
}
