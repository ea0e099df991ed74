/*
 * Holds the password account lists and an optional default account, all empty or null unless
 * given.
 */
package com.jallevo.pass

import com.jallevo.pass.accounts.PasswordsAccountEntry

data class AvailableAccounts(
    val pCloudAccounts: List<PasswordsAccountEntry> = emptyList(),
    val accounts: List<PasswordsAccountEntry> = emptyList(),
    val defaultAccount: PasswordsAccountEntry? = null
)
