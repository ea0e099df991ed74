/*
 * Carries only an account's id, location id and email, none nullable.
 */
package com.jallevo.pass.accounts

data class GetAccounts(
        val accountId: Long,
        val locationId: Long,
        val email: String
)
