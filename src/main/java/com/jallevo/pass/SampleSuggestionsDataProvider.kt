/*
 * Gives Compose previews two SuggestionsData samples, one with three suggestions and one with a
 * single suggestion.
 */
package com.jallevo.pass

import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Text
import androidx.compose.ui.tooling.preview.PreviewParameterProvider

internal object SampleSuggestionsDataProvider : PreviewParameterProvider<SuggestionsData> {
    /**
     * In each sample, suggestionIds and suggestionContents have the same length, three and then
     * one. Each content is a composable lambda that draws a tonal button whose click does nothing.
     */
    override val values: Sequence<SuggestionsData>
        get() = sequenceOf(
            SuggestionsData(
                suggestionIds = listOf(
                    "1",
                    "2",
                    "3"
                ),
                suggestionContents = listOf(
                    { FilledTonalButton(onClick = {}) { Text("first") } },
                    { FilledTonalButton(onClick = {}) { Text("second") } },
                    { FilledTonalButton(onClick = {}) { Text("third") } }
                )
            ),
            SuggestionsData(
                suggestionIds = listOf(
                    "1"
                ),
                suggestionContents = listOf(
                    { FilledTonalButton(onClick = {}) { Text("first") } },
                )
            )
        )
}
