/*
 * Defines the checks shared by every kind of entry data. A combined delegate validates the title,
 * the note and the custom fields, and validate then caps how many custom fields there may be. The
 * companion holds the limits and the string validators that the delegate is built from.
 */
package com.jallevo.validators

import com.jallevo.EntryData
import com.jallevo.EntryField

abstract class EntryDataValidator<T : EntryData> : Validator<T, EntryDataValidationError>() {

    /**
     * Each part validator sees only its slice of the entry. Title and note errors are wrapped
     * together with the rejected string, while field errors already arrive as InvalidField.
     */
    val delegate: Validator<in EntryData, out EntryDataValidationError> =
        Validator.chain<EntryData, EntryDataValidationError>(
            titleValidator.mapBy({ input: EntryData ->
                input.title
            }) { title: String?, error: DynamicStringValidationError ->
                InvalidTitle(error, title!!)
            },
            noteValidator.mapBy({ input: EntryData ->
                input.note
            }) { note: String?, error: DynamicStringValidationError ->
                InvalidNote(error, note!!)
            },
            fieldsValidator.mapInputBy { input: EntryData ->
                input.fields
            }
        )

    override fun validate(input: T): ValidationResult<out EntryDataValidationError> {
        return when (val basicValidationResult = delegate.validate(input)) {
            is ValidationResult.Invalid -> basicValidationResult
            is ValidationResult.Valid -> {
                // The field count is checked only after the delegate passes. Six valid fields give
                // TooManyCustomFields, but six fields plus a blank title report only the title
                // error.
                if (input.fields.size > MAX_CUSTOM_FIELDS) {
                    ValidationResult.Invalid(TooManyCustomFields)
                } else {
                    ValidationResult.Valid()
                }
            }
        }
    }

    companion object {
        const val MAX_TITLE_BYTE_LENGTH: Int = 256
        const val MAX_NOTE_BYTE_LENGTH: Int = 1024
        const val MAX_TAGS: Int = 5
        const val MAX_TAG_BYTE_LENGTH: Int = 64
        const val MAX_CUSTOM_FIELDS: Int = 5

        /**
         * Titles must be non-blank and fit in 256 UTF-8 bytes. The note and tag validators set
         * only a byte cap and no blank-space rule.
         */
        val titleValidator: DynamicStringValidator = DynamicStringValidator(
            DynamicStringConfig.Builder()
                .setMaxUtf8Length(MAX_TITLE_BYTE_LENGTH)
                .setBlankSpaceType(StringBlankSpaceType.NOT_EMPTY_OR_BLANK)
                .build()
        )

        val noteValidator: DynamicStringValidator = DynamicStringValidator(
            DynamicStringConfig.Builder()
                .setMaxUtf8Length(MAX_NOTE_BYTE_LENGTH)
                .build()
        )

        val tagValidator: DynamicStringValidator = DynamicStringValidator(
            DynamicStringConfig.Builder()
                .setMaxUtf8Length(MAX_TAG_BYTE_LENGTH)
                .build()
        )

        // Each invalid field is reported together with the field that failed.
        val fieldsValidator: Validator<Iterable<EntryField>, InvalidField> = EntryFieldValidator.mapResultBy { field: EntryField, error: EntryFieldValidationError ->
                InvalidField(error, field)
            }.forIterables()
    }
}
