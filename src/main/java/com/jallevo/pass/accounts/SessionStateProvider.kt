/*
 * An account session whose state flow, id and account are exposed, together with per-token
 * activity tracking. runAsActive brackets an action with markActive and markInactive.
 */
package com.jallevo.pass.accounts

import kotlinx.coroutines.flow.Flow

interface SessionStateProvider {
    val sessionState: Flow<AccountSessionState>
    val sessionId: String
    val account: PasswordsAccountEntry
    fun isTokenActive(token: Any): Boolean
    fun markActive(token: Any)
    fun markInactive(token: Any)

    companion object {
        // The token is marked inactive even if action throws. The default token is a fresh object
        // unique to each call.
        inline fun <T> SessionStateProvider.runAsActive(token: Any = Any(), action: (PasswordsAccountEntry) -> T): T {
            markActive(token)
            try {
                return action(account)
            } finally {
                markInactive(token)
            }
        }
    }
}
