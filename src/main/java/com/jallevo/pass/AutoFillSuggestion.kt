/*
 * Supplies the suggestion that asks the user to turn on autofill. The provider maps the autofill
 * state flow to a one-item list while autofill is Disabled, and to an empty list otherwise. It
 * shares that result in the given scope.
 */
package com.jallevo.pass

import androidx.compose.runtime.Composable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn

object AutoFillSuggestion {

    const val Id = "autofill"

    class Provider(
        autofillStateProvider: AutoFillState.Provider,
        coroutineScope: CoroutineScope,
    ) : Suggestion.Provider {

        /**
         * The card's button calls the scope's onClick, while tapping the card or closing it calls
         * dismiss.
         */
        private val content: @Composable (SuggestionScope.() -> Unit) = {
            EnableAutoFillCard(onPrimaryAction = { onClick() }, onSecondaryAction = { dismiss() })
        }

        private val autofillSuggestions by lazy {
            listOf(
                Suggestion(
                    id = Id,
                    content = content,
                ),
            )
        }

        // The suggestion is offered only while autofill is disabled.
        private val suggestionsFlow = autofillStateProvider.state
            .map { state ->
                if (state == AutoFillState.Disabled) {
                    autofillSuggestions
                } else {
                    emptyList()
                }
            }
            .shareIn(
                scope = coroutineScope,
                started = SharingStarted.WhileSubscribed(),
                replay = 1,
            )

        override fun invoke(): SharedFlow<List<Suggestion>> {
            return suggestionsFlow
        }
    }
}
