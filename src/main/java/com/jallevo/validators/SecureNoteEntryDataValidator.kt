/*
 * Validates secure note entry data. The base EntryDataValidator check runs first, and its Invalid
 * result wins. Otherwise the note text goes through a DynamicStringValidator, and any failure
 * becomes an InvalidSecureNote holding that text.
 */
package com.jallevo.validators

import com.jallevo.SecureNoteEntryData

internal object SecureNoteEntryDataValidator : EntryDataValidator<SecureNoteEntryData>() {

    const val MAX_SECURE_NOTE_BYTE_SIZE = 4096

    val secureNoteValidator: DynamicStringValidator = DynamicStringConfig.Builder()
        .apply {
            maxUtf8Length = MAX_SECURE_NOTE_BYTE_SIZE
            blankSpaceType = StringBlankSpaceType.NOT_EMPTY_OR_BLANK
        }
        .build()
        .let(::DynamicStringValidator)

    private val secureNoteDelegate: Validator<SecureNoteEntryData, out EntryDataValidationError> =
        object : Validator<SecureNoteEntryData, InvalidSecureNote>() {
            override fun validate(input: SecureNoteEntryData): ValidationResult<out InvalidSecureNote> {
                val secureNote = input.value
                return when (val result = secureNoteValidator.validate(secureNote)) {
                    is ValidationResult.Invalid<*> -> ValidationResult.Invalid(
                        InvalidSecureNote(result.reason as DynamicStringValidationError, secureNote!!)
                    )

                    is ValidationResult.Valid<*> -> ValidationResult.Valid.invoke<InvalidSecureNote>()
                }
            }
        }


    /**
     * Uses the same two-stage order as the card validator: takeIf turns a Valid base result into
     * null, and only then is the note itself checked.
     */
    override fun validate(input: SecureNoteEntryData): ValidationResult<out EntryDataValidationError> =
        super.validate(input)
            .takeIf { it is ValidationResult.Invalid<*> }
            ?: secureNoteDelegate.validate(input)
}
