/*
 * Keeps the account manager's default account in Compose-observable state for the view model's
 * lifetime, re-reading it at start and on each change signal and publishing loading, loaded, none
 * or error.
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
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class DefaultAccountViewModel(
    private val accountManager: AccountManager
) : ViewModel() {

    var targetAccount : State<PasswordsAccountEntry> by mutableStateOf(State.None())
        private set

    init {
        viewModelScope.launch {
            targetAccount = State.Loading()
            try {
                // The emitted Unit forces a first read before any change arrives; conflate lets a
                // slow collector skip stale reads, and distinctUntilChanged avoids republishing an
                // equal account.
                accountManager.monitorChanges()
                    .onStart { emit(Unit) }
                    .map {  accountManager.getDefaultAccount() }
                    .conflate()
                    .distinctUntilChanged()
                    .collect {  account->
                        targetAccount = if(account != null) State.Loaded(account) else State.None() }
            } catch (e : Exception) {
                // Rethrowing lets viewModelScope cancellation end the coroutine instead of being
                // shown as an error.
                if (e is CancellationException) {
                    throw e;
                }
                // Passes the previous state's value along with the exception.
                targetAccount = State.Error(e, targetAccount.value)
            }
        }
    }
}
