/*
 * Carries one entry as a flat value: its text, login and card columns beside its id, times,
 * sharing flags, owner and permission set.
 */
package com.jallevo.pass.database.entries

import com.jallevo.pass.EntryPermission
import com.jallevo.pass.OptionsContainer
import kotlin.time.Instant as Timestamp

/**
 * Of the String properties only title is non-null; type and options are plain Long numbers.
 */
data class LoadEntryRecords(
    val type: Long,
    val title: String,
    val note: String?,
    val options: Long,
    val fields: String?,
    val username: String?,
    val password: String?,
    val urls: String?,

    val cardNumber: String?,
    val cardHolderName: String?,
    val postalCode: String?,
    val expirationDate: String?,
    val securityCode: String?,

    val data_: String?,

    val entryId: Long,
    val created: Timestamp,
    val modified: Timestamp,
    val isShared: Boolean,
    val isMine: Boolean,
    val ownerId: Long,
    val permissions: OptionsContainer<EntryPermission>
)
