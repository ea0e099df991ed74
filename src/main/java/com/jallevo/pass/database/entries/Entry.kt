/*
 * Immutable entry row: id, type, title and options are required; every other field, such as login,
 * card and note values, may be null.
 */
package com.jallevo.pass.database.entries

data class Entry(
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
    val expirationDate: String?,
    val postalCode: String?,
    val securityCode: String?,
    val data_: String?,
)
