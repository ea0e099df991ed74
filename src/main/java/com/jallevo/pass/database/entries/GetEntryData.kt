/*
 * Carries an entry's content as an immutable value: type, title and options are always present,
 * while every text field may be null.
 */
package com.jallevo.pass.database.entries

data class GetEntryData(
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
