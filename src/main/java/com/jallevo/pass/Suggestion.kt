/*
 * Defines suggestions with an id, priority and composable content, and providers that publish
 * suggestion lists as shared flows. Fixed lists become a one-value replay flow, and several
 * providers are merged by combining their latest lists in provider order.
 */
package com.jallevo.pass

import androidx.compose.runtime.Composable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.SharingStarted

interface Suggestion {

    val id: String
    val priority: Int
    val content: @Composable SuggestionScope.() -> Unit

    fun interface Provider {

        operator fun invoke(): SharedFlow<List<Suggestion>>


        companion object {

            // The first suggestion is put back at index 0, so (a, b, c) yields [a, b, c].
            operator fun invoke(suggestion: Suggestion, vararg suggestions: Suggestion): Provider {
                val suggestions = suggestions.toMutableList().apply {
                    add(0, suggestion)
                }
                return Provider(suggestions)
            }

            operator fun invoke(suggestions: List<Suggestion>): Provider = Provider {
                MutableSharedFlow<List<Suggestion>>(
                    replay = 1,
                    onBufferOverflow = BufferOverflow.DROP_OLDEST,
                ).apply {
                    // tryEmit into a fresh replay-1, DROP_OLDEST flow never fails, so the check
                    // passes and every collector receives the list.
                    check(tryEmit(suggestions))
                }
            }

            fun of(
                providers: Iterable<Provider>,
                coroutineScope: CoroutineScope = CoroutineScope(SupervisorJob()),
            ): Provider = Provider {
                val emissions = providers.map { provider -> provider() }
                // Emits only once every provider has emitted, flattening lists in provider order;
                // the buffer keeps just the newest merged list.
                combine(emissions) { suggestions ->
                    suggestions.asList().flatten()
                }.buffer(1, BufferOverflow.DROP_OLDEST)
                    .shareIn(coroutineScope, SharingStarted.WhileSubscribed())
            }


        }
    }

    companion object {

        operator fun invoke(
            id: String,
            priority: Int = 0,
            content: @Composable SuggestionScope.() -> Unit,
        ): Suggestion = DefaultSuggestion(id, priority, content)
    }
}
