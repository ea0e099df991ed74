/*
 * Checks one custom field. Its name must be non-blank and fit in 32 bytes, and its value must be
 * non-blank and fit in 64 bytes.
 */
package com.jallevo.validators

import com.jallevo.EntryField

object EntryFieldValidator : Validator<EntryField, EntryFieldValidationError>() {

    const val MAX_ENTRY_FIELD_NAME_BYTE_SIZE: Int = 32
    const val MAX_ENTRY_FIELD_VALUE_BYTE_SIZE: Int = 64

    val nameValidator = DynamicStringValidator(
        DynamicStringConfig.Builder()
            .setMaxUtf8Length(MAX_ENTRY_FIELD_NAME_BYTE_SIZE)
            .setBlankSpaceType(StringBlankSpaceType.NOT_EMPTY_OR_BLANK)
            .build()
    )

    val valueValidator = DynamicStringValidator(
        DynamicStringConfig.Builder()
            .setMaxUtf8Length(MAX_ENTRY_FIELD_VALUE_BYTE_SIZE)
            .setBlankSpaceType(StringBlankSpaceType.NOT_EMPTY_OR_BLANK)
            .build()
    )

    /**
     * The name is checked first and returns at once, so a field that is bad in both name and value
     * reports only the name error.
     */
    override fun validate(input: EntryField): ValidationResult<EntryFieldValidationError> {
        val nameResult = nameValidator.validate(input.name)
        if (nameResult is ValidationResult.Invalid) {
            return ValidationResult.Invalid(InvalidFieldName(nameResult.reason, input.name))
        }

        val valueResult = valueValidator.validate(input.value)
        if (valueResult is ValidationResult.Invalid) {
            // input.value may be null. In that case the error carries an empty string in its
            // place.
            return ValidationResult.Invalid(InvalidFieldValue(valueResult.reason, input.value ?: ""))
        }

        return ValidationResult.Valid()
    }
}
