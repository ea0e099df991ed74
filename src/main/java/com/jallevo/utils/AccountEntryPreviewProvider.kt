/*
 * Supplies Compose previews with a single sample account entry, PasswordsAccountEntry.Unknown, and
 * gives no display name for any preview index.
 */
package com.jallevo.utils

import com.jallevo.pass.accounts.PasswordsAccountEntry
import androidx.compose.ui.tooling.preview.PreviewParameterProvider as PreviewValueProvider
import kotlin.sequences.sequenceOf as SingleValueSequence
import kotlin.sequences.Sequence as ValueSequence

public object AccountEntryPreviewProvider : PreviewValueProvider<PasswordsAccountEntry> {

    /**
     * Builds a new one-element sequence on every read.
     */
    override val values: ValueSequence<PasswordsAccountEntry>
        get() = SingleValueSequence<PasswordsAccountEntry>(
                PasswordsAccountEntry.Unknown
            )

    public override fun getDisplayName(index: Int): String? {
        return null
    }
}
