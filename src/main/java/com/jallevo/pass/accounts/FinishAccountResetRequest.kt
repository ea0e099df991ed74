package com.jallevo.pass.accounts

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Waits for the account to reach the removed state while removing it from the accounts storage.
 */
internal fun CoroutineScope.finishAccountResetRequest(
    manager: DefaultAccountManager,
    account: PasswordsAccountEntry,
): Job {
    launch {
        with(AccountManager) { manager.awaitAccountState(account, AccountState.Removed) }
    }
    // Only the removal job is returned. The Removed-state wait above runs as a separate child of
    // this scope.
    return launch(Dispatchers.IO) {
        manager.accountsStorage.removeAccount(account)
    }
}
