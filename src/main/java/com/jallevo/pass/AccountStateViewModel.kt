/*
 * Turns the account manager's status stream for one account into observable Compose state,
 * collecting it in the view model's scope from construction until the view model is cleared.
 */
package com.jallevo.pass

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jallevo.pass.accounts.AccountManager
import com.jallevo.pass.accounts.AccountStates
import com.jallevo.pass.accounts.PasswordsAccountEntry
import com.jallevo.utils.State
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import com.jallevo.pass.accounts.AccountManager.Companion.monitorStatus
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.distinctUntilChanged

class AccountStateViewModel(
    private val accountManager: AccountManager,
    private val targetAccount: PasswordsAccountEntry
) : ViewModel() {


    /**
     * Starts as None, then switches to Loading just before collection begins.
     */
    var accountStatus by mutableStateOf<State<AccountStates>>(State.None())
        private set

    init {
        viewModelScope.launch {
            try {
                accountStatus = State.Loading()
                // Consecutive equal statuses are dropped, and a slow consumer only sees the latest
                // one.
                accountManager.monitorStatus(targetAccount).distinctUntilChanged().conflate()
                    .collect {
                        accountStatus = State.Loaded(it)
                    }
            } catch (e: Exception) {
                // Cancellation on clearing must propagate rather than show up as an Error state.
                if (e is CancellationException) throw e
                accountStatus = State.Error(e)
            }
        }
    }
}
