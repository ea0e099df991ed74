/*
 * Picks the validator that matches an entry's concrete type and runs it on that entry.
 */
package com.jallevo.validators

import com.jallevo.CredentialsEntryData
import com.jallevo.EntryData
import com.jallevo.PaymentsCardEntryData
import com.jallevo.SecureNoteEntryData

/**
 * Any other EntryData subtype throws UnsupportedOperationException. The branches yield different
 * validator types, so the result is cast unchecked to Validator<T, ...>.
 */
@Suppress("UNCHECKED_CAST")
val <T : EntryData> T.validator: Validator<T, out EntryDataValidationError>
    get() = when (this) {
        is CredentialsEntryData -> {
            CredentialsEntryDataValidator
        }

        is PaymentsCardEntryData -> {
            PaymentsCardEntryDataValidator
        }

        is SecureNoteEntryData -> {
            SecureNoteEntryDataValidator
        }

        else -> throw UnsupportedOperationException()
    } as Validator<T, out EntryDataValidationError>

fun <T : EntryData> T.validate(): ValidationResult<out EntryDataValidationError> {
    return validator.validate(this)
}
