/*
 * Gives Compose previews a single value: the list from sampleEntryTagsList, which run wraps into a
 * one-item sequence.
 */
package com.jallevo.pass

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

internal object SampleTagsDataProvider : PreviewParameterProvider<List<EntryTag>> {
    override val values: Sequence<List<EntryTag>>
        get() = sampleEntryTagsList().run { sequenceOf(this) }
}
