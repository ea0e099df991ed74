/*
 * Holds the app settings as Compose-observable state, keeps that state in step with the store, and
 * applies edits one at a time. The init collector reloads the settings on the IO dispatcher each
 * time the store's flow emits, and publishes them as Loaded. Edits go through executeOperation,
 * which marks the state Loading, writes on IO, and records Error if the write throws. No edit sets
 * Loaded itself, so the state returns to Loaded only through the collector.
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

internal class AppSettingsViewModel(
    private val appSettingsStore: AppSettingsStore
): ViewModel() {
    var state: State<AppSettings> by mutableStateOf<State<AppSettings>>(State.None())
        private set

    /**
     * Serializes edits so that each read-edit-write of the stored settings finishes before the
     * next one starts, and no write is lost.
     */
    private val operationsMutex = Mutex()

    init {
        viewModelScope.launch {
            val storeChanges = appSettingsStore.asFlow(true)
            storeChanges.collect { storeApi ->
                val appSettings = withContext(Dispatchers.IO) { storeApi.appSettings }
                state = State.Loaded(appSettings)
            }
        }
    }

    fun updateConfiguration(action: AppSettings.Builder.() -> Unit) {
        val currentState = state
        // Passes whenever a value exists, so edits are accepted during Loading or Error; each edit
        // starts from the stored settings at the time it is written.
        check(currentState is State.Loaded || currentState.value != null) {
            "Cannot update configuration, no configuration loaded yet."
        }
        executeOperation {
            val configuration = appSettingsStore.appSettings.edit()
            action(configuration)
            val updatedSettings = configuration.build()
            appSettingsStore.appSettings = updatedSettings
        }
    }

    private inline fun executeOperation(
        crossinline action: suspend () -> Unit
    ) {
        viewModelScope.launch {
            operationsMutex.withLock {
                // Keeps the previous value so the settings stay readable while an edit is in
                // progress; the Error branch below carries it forward the same way.
                state = State.Loading(value = state.value)

                try {
                    withContext(Dispatchers.IO) { action() }
                } catch (e: Exception) {
                    state = State.Error(e, state.value)
                }
            }
        }
    }
}
