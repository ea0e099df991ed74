package com.jallevo.utils

import com.jallevo.pass.accounts.PasswordsAccountEntry
import unnamed.PreviewValueProvider
import unnamed.SingleValueSequence
import unnamed.ValueSequence

public object AccountEntryPreviewProvider : PreviewValueProvider<PasswordsAccountEntry> {

    /**
     * Each read builds a new single-value sequence holding only the Unknown entry.
     */
    override val values: ValueSequence<PasswordsAccountEntry>
        get() = SingleValueSequence<PasswordsAccountEntry>(
                PasswordsAccountEntry.Unknown
            )

    public fun getDisplayName(index: Int): String? {
        return null
    }
}
