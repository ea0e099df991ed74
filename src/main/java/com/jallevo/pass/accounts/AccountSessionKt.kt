@file:JvmName("AccountSessionKt")

package com.jallevo.pass.accounts

import unnamed.ch7
import unnamed.eh7
import unnamed.lm5
import unnamed.yu4

fun lm5.accountSessionScope(scopeSet: (eh7) -> Unit) = c(AccountSession) {
    scopeSet(this)
}

fun yu4.getOrCreateAccountSessionScope(accountEntry: PasswordsAccountEntry): ch7 {
    return c(accountEntry.scopeId, AccountSession, accountEntry)
}

/**
 * Includes the location id so accounts with the same id in different locations get separate
 * scopes, e.g. "Session:2-15".
 */
val PasswordsAccountEntry.scopeId: String
    get() = "Session:$locationId-$id"
