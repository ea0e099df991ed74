/*
 * Koin scope qualifier for per-account session scopes, whose value is "AccountSession".
 */
package com.jallevo.pass.accounts

import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.TypeQualifier

object AccountSession: Qualifier by TypeQualifier(AccountSession::class){
    override val value: String get() {
        return "AccountSession"
    }
}
