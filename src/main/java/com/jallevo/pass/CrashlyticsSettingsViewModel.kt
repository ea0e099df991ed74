/*
 * Exposes a crash-reporting setting from a store as Compose state and writes edits back to it.
 * Each store emission re-reads the setting on the IO dispatcher, while writes run one at a time
 * under a mutex, marking the state Loading or Error but keeping the last setting.
 */
package com.jallevo.pass

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jallevo.utils.Observable.Companion.asFlow
import com.jallevo.utils.State
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class CrashlyticsSettingsViewModel(
    private val crashlyticsSettingsStore: CrashlyticsSettingsStore
) : ViewModel() {

    var state: State<CrashlyticsSetting> by mutableStateOf<State<CrashlyticsSetting>>(State.None())
        private set

    /**
     * Lets only one write run at a time, so writes never overlap.
     */
    private val operationsMutex = Mutex(false)

    init {
        viewModelScope.launch {
            crashlyticsSettingsStore.asFlow(true).collect { store ->
                state = State.Loaded(withContext(Dispatchers.IO) {
                    store.setting
                })
            }
        }
    }

    private inline fun executeOperation(crossinline action: suspend () -> Unit) {
        viewModelScope.launch {
            operationsMutex.withLock {
                // Carries the previous value so the UI can keep showing the setting during the
                // write.
                state = State.Loading(value = state.value)
                try {
                    withContext(Dispatchers.IO) {
                        action()
                    }
                } catch (e: Exception) {
                    state = State.Error(e, value = state.value)
                }
            }
        }
    }

    fun updateConfiguration(action: CrashlyticsSetting.Builder.() -> Unit) {
        val currentState = state
        // Throws only when no setting exists at all, so a Loading or Error state that still holds
        // a setting can be edited.
        if (currentState !is State.Loaded && currentState.value == null) {
            throw IllegalStateException("Cannot update configuration, no configuration loaded yet.")
        }
        val configuration = currentState.value!!
        // The store write is launched asynchronously, so this returns before it is saved.
        val updatedSettings = configuration.edit().apply(action).build()
        executeOperation {
            crashlyticsSettingsStore.setting = updatedSettings
        }
    }
}
