package com.jallevo.pass.database.shares

import app.cash.sqldelight.ColumnAdapter
import kotlin.time.Instant as ob4

/**
 * Generated equals compares publicKey and publicKeySignature by array reference, not by content.
 */
data class Contact(
    val contactId: Long,
    val email: String,
    val publicKey: ByteArray,
    val publicKeySignature: ByteArray?,
    val modified: ob4,
    val created: ob4,
    val canDelete: Boolean,
    val isFamily: Boolean
) {
    class Adapter(
        val modifiedAdapter: ColumnAdapter<ob4, Long>,
        val createdAdapter: ColumnAdapter<ob4, Long>
    )
}
