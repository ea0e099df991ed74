/*
 * Holds one stored contact row, with a nested holder for the adapters its timestamp columns need.
 */
package com.jallevo.pass.database.shares

import app.cash.sqldelight.ColumnAdapter
import kotlin.time.Instant

data class Contact(
    val contactId: Long,
    val email: String,
    val publicKey: ByteArray,
    val publicKeySignature: ByteArray?,
    val modified: Instant,
    val created: Instant,
    val canDelete: Boolean,
    val isFamily: Boolean
) {
    /**
     * Each adapter converts a timestamp column between its stored Long and an Instant.
     */
    class Adapter(
        val modifiedAdapter: ColumnAdapter<Instant, Long>,
        val createdAdapter: ColumnAdapter<Instant, Long>
    )
}
