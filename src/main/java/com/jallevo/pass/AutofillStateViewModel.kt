/*
 * Mirrors the provider's autofill state flow into Compose state for the UI, and passes refresh
 * requests on to the provider.
 */
package com.jallevo.pass

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class AutofillStateViewModel(
    private val autofillStateProvider: AutoFillState.Provider,
) : ViewModel() {
    /**
     * Seeded with the current value so the UI has a state before collection starts.
     */
    var state: AutoFillState by mutableStateOf(autofillStateProvider.state.value)
        private set

    init {
        viewModelScope.launch {
            // Collects until viewModelScope is cancelled, copying each emitted state.
            autofillStateProvider.state.collect {
                state = it
            }
        }
    }

    fun refresh() {
        autofillStateProvider.refresh()
    }
}
