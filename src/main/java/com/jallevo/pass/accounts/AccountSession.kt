package com.jallevo.pass.accounts

import unnamed.gv6
import unnamed.q49

object AccountSession: gv6 by q49(AccountSession::class){
    /**
     * Returns a constant string, the same for every account session.
     */
    override fun getValue(): String {
        return "AccountSession"
    }
}
