/*
 * Feeds Compose previews one EntryData per entry kind, credentials, payment card and secure note,
 * built by the create helpers on each read of values.
 */
package com.jallevo.pass

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.jallevo.EntryData

internal object SampleEntryDataProvider : PreviewParameterProvider<EntryData> {
    override val values: Sequence<EntryData>
        get() = sequenceOf(
            createCredentialsEntryData(),
            createPaymentCardEntryData(),
            createSecureNoteEntryData()
        )
}
