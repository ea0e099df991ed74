/*
 * Supplies Compose preview tooling with one pre-filled builder for each of the three entry kinds:
 * credentials, payment card and secure note. The builders are typed as EntryDataBuilder of any
 * EntryData subtype, so one preview function can take all three.
 */
package com.jallevo.pass

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.jallevo.EntryData

internal object SampleEntryDataBuilderProvider : PreviewParameterProvider<EntryDataBuilder<out EntryData>> {
    /**
     * The getter runs sequenceOf again on each read, so every access constructs new builder
     * instances.
     */
    override val values: Sequence<EntryDataBuilder<out EntryData>>
        get() = sequenceOf(
            CredentialsEntryBuilder(
                title = "Credential",
                username = "user@mail.com",
                password = "topSecret"
            ),
            PaymentsCardEntryBuilder(
                title = "Payment Card",
                cardNumber = "1234567812345678",
                cardHolderName = "John Doe",
                expirationDate = "12/22",
                securityCode = "123"
            ),
            SecureNoteEntryBuilder(
                title = "Secure Note",
                value = "Top Secret"
            )
        )
}
