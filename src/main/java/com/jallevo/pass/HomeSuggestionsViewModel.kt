/*
 * Exposes the provider's suggestions as Compose state, sorted by priority and without any the user
 * dismissed. start launches collection in viewModelScope, moving state through Loading to Loaded,
 * or to Error on failure; stop cancels it. Dismissed ids survive restarts and are filtered both on
 * dismiss and on each emission.
 */
package com.jallevo.pass

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jallevo.utils.State
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

internal class HomeSuggestionsViewModel(
    private val provider: Suggestion.Provider,
) : ViewModel() {

    var state: State<List<Suggestion>> by mutableStateOf(State.None())
        private set

    private val dismissedSuggestions = mutableSetOf<String>()

    private var suggestionsJob: Job? = null

    fun dismiss(suggestion: Suggestion) {
        // add returns false for an id already dismissed, so repeats leave state untouched; outside
        // Loaded the id is only remembered for later emissions.
        if (dismissedSuggestions.add(suggestion.id) && state is State.Loaded) {
            val loadedSuggestions = state.value!!
            state = State.Loaded(loadedSuggestions.filterNot { dismissedSuggestions.contains(it.id) })
        }
    }

    fun start() {
        stop()
        suggestionsJob = viewModelScope.launch {
            state = State.Loading()
            try {
                provider.invoke()
                    .mapLatest { suggestions -> suggestions.sortedBy { it.priority } }
                    .collectLatest { suggestions ->
                        state = State.Loaded(
                            if (dismissedSuggestions.isEmpty()) {
                                suggestions
                            } else {
                                // Filter previously dismissed suggestions
                                suggestions.filterNot { dismissedSuggestions.contains(it.id) }
                            }
                        )
                    }
            } catch (ignored: CancellationException) {
                // A restart replaces suggestionsJob before the old job's cancellation arrives
                // here, so only the current job resets state to None; stop leaves the field set,
                // so stopping does reset it.
                if (suggestionsJob === coroutineContext.job) {
                    state = State.None()
                }
            } catch (e: Exception) {
                state = State.Error(e)
            }
        }
    }

    fun stop() {
        suggestionsJob?.cancel()
    }
}
