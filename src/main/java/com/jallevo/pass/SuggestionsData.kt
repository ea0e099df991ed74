/*
 * Pairs each suggestion id with the composable that SuggestionsList draws for it, matched by list
 * index.
 */
package com.jallevo.pass

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

data class SuggestionsData(
    val suggestionIds: List<String>,
    val suggestionContents: List<@Composable LazyItemScope.() -> Unit>
) {
    init {
        // Mismatched sizes throw IllegalArgumentException.
        require(suggestionIds.size == suggestionContents.size)
    }

    companion object {
        val Empty = SuggestionsData(listOf(), listOf())
    }
}
