package com.jallevo.pass.accounts

import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.TypeQualifier as q49

object AccountSession: Qualifier by q49(AccountSession::class){
    /**
     * Returns a constant string, the same for every account session.
     */
    override val value: String get() {
        return "AccountSession"
    }
}
