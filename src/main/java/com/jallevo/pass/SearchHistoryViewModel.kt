/*
 * Holds search-history suggestions for the UI in Compose state and loads or saves them through a
 * SearchManager on viewModelScope. getSimilarSearches moves the state through Loading, then Loaded
 * or Error. A composable that reads getResults recomposes on each change.
 */
package com.jallevo.pass

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jallevo.utils.State
import kotlinx.coroutines.launch

class SearchHistoryViewModel(private val manager: SearchManager): ViewModel() {

    private val resultsState : MutableState<State<List<String>>> = mutableStateOf(
        State.None()
    )

    private fun setResults(results: State<List<String>>){
        resultsState.value = results
    }

    fun getResults(): State<List<String>> = resultsState.value

    /**
     * An empty phrase lists the search history up to limit instead of matching. Any thrown error
     * becomes Error. Each call launches its own coroutine, so when calls overlap, whichever
     * finishes last sets the results.
     */
    fun getSimilarSearches(phrase : String, limit: Long) {
        viewModelScope.launch {
            setResults(
                State.Loading()
            )

            setResults(
                try {
                    val results = if (phrase.isEmpty()) {
                        manager.listSearchHistory(limit)
                    } else {
                        manager.getSimilarSearches(phrase, limit)
                    }

                    State.Loaded(results)
                }catch (e : Throwable){
                    State.Error(e)
                }
            )
        }
    }

    fun saveSearchPhrase(
        phrase: String
    ) {
        viewModelScope.launch {
            manager.saveSearchPhrase(phrase)
        }
    }
}
