/*
 * Feeds Compose previews one EntryRecord per entry kind, credentials, payment card and secure
 * note, created anew on every read of values.
 */
package com.jallevo.pass

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

internal object SampleEntryProvider : PreviewParameterProvider<EntryRecord> {
    override val values: Sequence<EntryRecord>
        get() = sequenceOf(
            createCredentialsEntryRecord(),
            createPaymentCardEntryRecord(),
            createSecureNoteEntryRecord(),
        )
}
