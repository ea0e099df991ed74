/*
 * Gives Compose previews four lists of entry records of different lengths, covering a long list, a
 * short one, a single item and the empty case.
 */
package com.jallevo.pass

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

internal object SampleEntryRecordListProvider : PreviewParameterProvider<List<EntryRecord>> {
    /**
     * In order: twelve records (the three kinds repeated four times), three records (one of each
     * kind), one credentials record, and an empty list.
     */
    override val values: Sequence<List<EntryRecord>>
        get() = sequenceOf(
            listOf(
                createCredentialsEntryRecord(),
                createPaymentCardEntryRecord(),
                createSecureNoteEntryRecord(),
                createCredentialsEntryRecord(),
                createPaymentCardEntryRecord(),
                createSecureNoteEntryRecord(),
                createCredentialsEntryRecord(),
                createPaymentCardEntryRecord(),
                createSecureNoteEntryRecord(),
                createCredentialsEntryRecord(),
                createPaymentCardEntryRecord(),
                createSecureNoteEntryRecord(),
            ),
            listOf(
                createCredentialsEntryRecord(),
                createPaymentCardEntryRecord(),
                createSecureNoteEntryRecord(),
            ),
            listOf(
                createCredentialsEntryRecord()
            ),
            emptyList()
        )
}
