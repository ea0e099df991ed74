/*
 * Exposes the default account as observable Compose state that changes only while navigation is
 * unlocked. On creation it launches a coroutine in the view model scope. That coroutine re-reads
 * the default account whenever the account manager reports a change, drops repeated results and
 * pairs each one with the current lock flag. Any failure other than cancellation ends collection
 * and leaves an error state that holds the last value.
 */
package com.jallevo.pass

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jallevo.pass.accounts.AccountManager
import com.jallevo.pass.accounts.PasswordsAccountEntry
import com.jallevo.utils.State
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class LockedAccountViewModel(
    private val accountManager: AccountManager,
    lockState: NavigationLockState
) : ViewModel() {

    /**
     * Moves from None to Loading as soon as init runs, then to Loaded or None as accounts are
     * read, or to Error on failure.
     */
    var targetAccount: State<PasswordsAccountEntry> by mutableStateOf(State.None())
        private set

    init {
        viewModelScope.launch {
            targetAccount = State.Loading()
            try {
                // Combine emits only once both flows have produced a value. It re-emits on a lock
                // change too, so unlocking after a locked account switch applies the newest
                // account.
                accountManager.monitorChanges()
                    .onStart { emit(Unit) }
                    .map {
                        // Re-read the default account on every account change.
                        accountManager.getDefaultAccount()
                    }
                    .distinctUntilChanged()
                    .conflate()
                    .combine(lockState.lockedFlow) { account, lockedState ->
                        account to lockedState
                    }
                    .collect { (account, lockedState) ->
                        // The target account is only updated while navigation is unlocked.
                        if (lockedState.not()) {
                            if (account == null) {
                                targetAccount = State.None()
                            } else {
                                targetAccount = State.Loaded(account)
                            }
                        }
                    }
            } catch (e: Exception) {
                // Rethrowing keeps scope cancellation from being recorded as an error state.
                if (e is CancellationException) {
                    throw e
                }
                // The previous value is passed along with the exception.
                targetAccount = State.Error(e, targetAccount.value)
            }
        }
    }
}
