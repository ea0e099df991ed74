/*
 * Declares the Koin scope for account sessions and gets or creates one scope per account. Each
 * scope is keyed by the account's location id and id, with the entry as its source.
 */
@file:JvmName("AccountSessionKt")

package com.jallevo.pass.accounts

import org.koin.core.Koin
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.ScopeDSL

fun Module.accountSessionScope(scopeSet: (ScopeDSL) -> Unit) = scope(AccountSession) {
    scopeSet(this)
}

fun Koin.getOrCreateAccountSessionScope(accountEntry: PasswordsAccountEntry): Scope {
    // Calling again with the same entry ids returns the existing scope.
    return getOrCreateScope(accountEntry.scopeId, AccountSession, accountEntry)
}

/**
 * For example, locationId "L" and id 7 give "Session:L-7".
 */
val PasswordsAccountEntry.scopeId: String
    get() = "Session:$locationId-$id"
