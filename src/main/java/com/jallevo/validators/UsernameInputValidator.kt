/*
 * Adapts a string validator to the username field, wrapping any failure reason in InvalidUsername
 * with the checked value.
 */
package com.jallevo.validators

import com.jallevo.CredentialsEntryData

internal class UsernameInputValidator(private val mapBy: Validator<String, DynamicStringValidationError>) : Validator<CredentialsEntryData, EntryDataValidationError>() {

    override fun validate(input: CredentialsEntryData): ValidationResult<EntryDataValidationError> {
        // A null username is validated as the empty string, and that empty value is what
        // InvalidUsername carries.
        val username = input.username.orEmpty()
        mapBy.validate(username).also {
            return if (it is ValidationResult.Invalid) {
                ValidationResult.Invalid(InvalidUsername(it.reason, username))
            } else {
                ValidationResult.Valid()
            }
        }
    }
}
