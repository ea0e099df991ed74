/*
 * Exposes one account entry's pass data as Compose state for the UI. On creation it loads the
 * entry's data from the account manager and reloads it each time the manager reports a change. It
 * publishes Loading first, then Loaded or None for each distinct result, or Error if the stream
 * fails.
 */
package com.jallevo

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import com.jallevo.compose.viewmodel.OperationViewModel
import com.jallevo.pass.accounts.AccountManager
import com.jallevo.pass.accounts.PCloudPassAccountData
import com.jallevo.pass.accounts.PasswordsAccountEntry
import com.jallevo.utils.State
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class PassAccountDataViewModel(accountEntry: PasswordsAccountEntry, accountManager: AccountManager) :
  OperationViewModel<PCloudPassAccountData, AccountManager>(accountManager) {
  /**
   * Only this view model writes the state, and Compose readers recompose when it changes.
   */
  var passAccountData by mutableStateOf<State<PCloudPassAccountData>>(State.None())
    private set

  init {
    viewModelScope.launch {
      // This is set before the flow starts, so the UI shows Loading until the first lookup
      // finishes.
      passAccountData = State.Loading()
      try {
        // Because of flowOn, the lookups run on Dispatchers.IO while collection stays on the
        // viewModelScope dispatcher. If the collector falls behind, conflate lets it skip straight
        // to the newest result.
        accountManager
          .monitorChanges()
          // Emit once up front so the account data is loaded before the first change arrives.
          .onStart { emit(Unit) }
          .map { accountManager.getAccountData(accountEntry = accountEntry) }
          .distinctUntilChanged()
          .conflate()
          .flowOn(Dispatchers.IO)
          .collect {
            when (it) {
              // A null lookup counts as no data, not an error. Equal consecutive results never
              // reach this point because of distinctUntilChanged.
              null -> passAccountData = State.None()
              else -> passAccountData = State.Loaded(it)
            }
          }
      } catch (e: Exception) {
        // Cancellation, for example when viewModelScope is cleared, must propagate so the
        // coroutine stops instead of being reported as an Error.
        if (e is CancellationException) {
          throw e
        }
        passAccountData = State.Error(e, passAccountData.value)
      }
    }
  }
}
