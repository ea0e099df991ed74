/*
 * Adapts a string validator to the password field. The password is validated as it is, and any
 * failure reason is wrapped in InvalidPassword along with the rejected password.
 */
package com.jallevo.validators

import com.jallevo.CredentialsEntryData

internal class PasswordInputValidator(private val mapBy: Validator<String, DynamicStringValidationError>) : Validator<CredentialsEntryData, EntryDataValidationError>() {

    override fun validate(input: CredentialsEntryData): ValidationResult<EntryDataValidationError> {
        val password = input.password
        mapBy.validate(password).also {
            return if (it is ValidationResult.Invalid) {
                ValidationResult.Invalid(InvalidPassword(it.reason, password))
            } else {
                ValidationResult.Valid()
            }
        }
    }
}
