/*
 * Flat query result row for one entry: entryId, type, title and options are never null, while
 * every other text column may be null.
 */
package com.jallevo.pass.database.entries

data class GetEntries(
    val entryId: Long,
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
    val data_: String?
)
