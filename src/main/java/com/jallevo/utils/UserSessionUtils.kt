/*
 * Ties a password account's session activity to an Android lifecycle and keeps a Compose screen's
 * session state provider current. ActivateUserSession turns lifecycle events into an "at least
 * this state" flag and, while it is true, holds a token marked active on the provider.
 * rememberSessionStateProvider fetches a fresh provider each time monitoring reports a move into
 * Unlocked.
 */
package com.jallevo.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.jallevo.pass.accounts.AccountManager
import com.jallevo.pass.accounts.AccountManager.Companion.monitorStatus
import com.jallevo.pass.accounts.AccountState
import com.jallevo.pass.accounts.NoSuchAccountException
import com.jallevo.pass.accounts.PasswordsAccountEntry
import com.jallevo.pass.accounts.SessionStateProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import org.koin.compose.getKoin
import java.util.UUID

/**
 * Marks the session of [sessionStateProvider] as active while [lifecycleOwner]
 * is at least in [lifecycleState], and as inactive otherwise.
 */
@Composable
fun ActivateUserSession(
  sessionStateProvider: SessionStateProvider,
  lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
  lifecycleState: Lifecycle.State = Lifecycle.State.STARTED,
) {
  // Kept across recompositions, so markActive and markInactive pair on one id for this call site.
  val token = remember { UUID.randomUUID().toString() }
  // A key change cancels the old collection, and its finally marks the old provider inactive.
  LaunchedEffect(sessionStateProvider, token, lifecycleOwner, lifecycleState) {
    withContext(Dispatchers.Default) {
      // Observers run on Main through flowOn, and the one-slot DROP_OLDEST buffer keeps only the
      // latest target state if collection lags.
      callbackFlow<Lifecycle.State> {
        val lifecycleObserver = LifecycleEventObserver { _, event -> trySend(event.targetState) }
        lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
        awaitClose { lifecycleOwner.lifecycle.removeObserver(lifecycleObserver) }
      }
        .buffer(capacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
        .flowOn(Dispatchers.Main)
        .map { state -> state.isAtLeast(lifecycleState) }
        .distinctUntilChanged()
        .collectLatest { active: Boolean ->
          if (active) {
            // When the flag turns false or the effect leaves composition, collectLatest cancels
            // this block, which ends awaitCancellation and runs the finally.
            sessionStateProvider.markActive(token)
            try {
              sessionStateProvider.account
              awaitCancellation()
            } finally {
              sessionStateProvider.markInactive(token)
            }
          }
        }
    }
  }
}

@Composable
fun rememberSessionStateProvider(
  accountEntry: PasswordsAccountEntry,
  accountManager: AccountManager = getKoin().get(),
): SessionStateProvider {
  var currentProvider: SessionStateProvider by remember(accountManager, accountEntry) {
    mutableStateOf(accountManager.getAccountSessionStateProvider(accountEntry))
  }
  LaunchedEffect(accountManager, accountEntry) {
    // A NoSuchAccountException ends monitoring quietly, while other errors still propagate.
    accountManager.monitorStatus(accountEntry)
      .filter { (previous, current) -> previous != current && current == AccountState.Unlocked }
      .catch { error -> if (error !is NoSuchAccountException) throw error }
      .collectLatest {
        currentProvider = accountManager.getAccountSessionStateProvider(accountEntry)
      }
  }
  // Reading the delegated state makes callers recompose with the new provider after an unlock.
  return currentProvider
}
