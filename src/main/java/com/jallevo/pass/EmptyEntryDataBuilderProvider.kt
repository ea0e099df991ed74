/*
 * Gives Compose previews new credentials, payment card and secure note entry builders, created
 * again each time values is read.
 */
package com.jallevo.pass

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.jallevo.EntryData

object EmptyEntryDataBuilderProvider : PreviewParameterProvider<EntryDataBuilder<out EntryData>>  {
    override val values: Sequence<EntryDataBuilder<out EntryData>>
        get() = sequenceOf(
            CredentialsEntryBuilder(),
            PaymentsCardEntryBuilder(),
            SecureNoteEntryBuilder()
        )
}
