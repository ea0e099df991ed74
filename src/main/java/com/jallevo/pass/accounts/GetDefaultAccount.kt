/*
 * Immutable record pairing an account id and location id with an email.
 */
package com.jallevo.pass.accounts

data class GetDefaultAccount(

    val accountId: Long,

    val locationId: Long,

    val email: String,
)
