/*
 * Provides a factory adapter and a shared default adapter for passwords account entries as
 * companion extensions.
 */
@file:JvmName("AccountEntryAdapterKt")

package com.jallevo.pass.accounts

import com.jallevo.account.SystemAccountStorage

fun PasswordsAccountEntry.Companion.DataAdapter(systemAccountType: String): SystemAccountStorage.DataAdapter<PasswordsAccountEntry> {
    return AccountEntryAdapter(systemAccountType)
}

private fun defaultDataAdapter(): SystemAccountStorage.DataAdapter<PasswordsAccountEntry> {
    return PasswordsAccountEntry.DataAdapter("com.jallevo.pass2")
}

/**
 * Created on first access and then reused, so every dataAdapter read returns the same instance for
 * the fixed account type.
 */
private val dataAdapterDelegate by lazy(::defaultDataAdapter)

val PasswordsAccountEntry.Companion.dataAdapter: SystemAccountStorage.DataAdapter<PasswordsAccountEntry>
    get() = dataAdapterDelegate
