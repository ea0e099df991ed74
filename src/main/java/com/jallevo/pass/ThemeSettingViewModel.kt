/*
 * Presents the store's theme setting as Compose-observed state and writes edits back to the store.
 * The init collector turns each store emission into State.Loaded. updateConfiguration builds a new
 * setting from the current value and hands the write to executeOperation. executeOperation runs it
 * in a mutex-serialized coroutine that marks Loading and, on an exception, Error, keeping the
 * previous value in both.
 */
package com.jallevo.pass

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jallevo.utils.Observable.Companion.asFlow
import com.jallevo.utils.State
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class ThemeSettingViewModel(private val themeSettingStore: ThemeSettingStore) : ViewModel() {
    private val stateHolder: MutableState<State<ThemeSetting>> = mutableStateOf(State.None())

    private val operationsMutex = Mutex()

    /**
     * Writes run one at a time under the mutex, each on the IO dispatcher. A successful write sets
     * no state here; only the collector in init sets Loaded.
     */
    private fun executeOperation(action: suspend () -> Unit) {
        viewModelScope.launch {
            operationsMutex.withLock {
                setState(state = State.Loading(value = state.value))
                try {
                    withContext(Dispatchers.IO) { action() }
                } catch (ex: Exception) {
                    setState(state = State.Error(error = ex, value = state.value))
                }
            }
        }
    }

    init {
        viewModelScope.launch {
            themeSettingStore.asFlow(emitCurrent = true).collect {
                // The property is read on the IO dispatcher, and the result is stored back on the
                // collector's own dispatcher.
                setState(state = State.Loaded(value = withContext(Dispatchers.IO) { it.themeSetting }))
            }
        }
    }

    private fun setState(state: State<ThemeSetting>) {
        this.stateHolder.value = state
    }

    val state: State<ThemeSetting>
        get() = stateHolder.value

    fun updateConfiguration(action: ThemeSetting.Builder.() -> Unit) {
        val currentState = state
        // The state must be Loaded or still carry a value; otherwise check throws
        // IllegalStateException and nothing is written.
        check(currentState is State.Loaded || currentState.value != null) { "Cannot update configuration, no configuration loaded yet." }
        val newConfiguration = currentState.value!!.edit().apply(action).build()
        executeOperation { themeSettingStore.themeSetting = newConfiguration }
    }
}
