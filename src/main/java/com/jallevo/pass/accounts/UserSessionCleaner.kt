package com.jallevo.pass.accounts

import com.jallevo.utils.Disposable
import org.koin.core.Koin

/**
 * Account state changed callback that disposes and closes the dependency
 * injection scope associated with the account once it leaves the unlocked state.
 */
internal class UserSessionCleaner(
    val koin: Koin
) : (PasswordsAccountEntry, AccountState, AccountState) -> Unit {
    override fun invoke(entry: PasswordsAccountEntry, last: AccountState, current: AccountState) {
        // Serialises callbacks so one scope is never disposed or closed concurrently.
        synchronized(this) {
            // Acts only on leaving Unlocked.
            if (last == AccountState.Unlocked && current != last) {
                val accountSessionScopeId = entry.scopeId
                val scope = koin.getScopeOrNull(accountSessionScopeId)
                if (scope != null) {
                    // Dispose before closing, while the scope still resolves it.
                    scope.get<Disposable>().dispose()
                    koin.deleteScope(accountSessionScopeId)
                }
            }
        }
    }
}
