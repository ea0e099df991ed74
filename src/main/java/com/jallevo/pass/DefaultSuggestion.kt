/*
 * Holds a Suggestion's id, composable content and a priority that defaults to zero.
 */
package com.jallevo.pass

import androidx.compose.runtime.Composable

internal data class DefaultSuggestion(
    override val id: String,
    override val priority: Int = 0,
    override val content: @Composable SuggestionScope.() -> Unit,
) : Suggestion
