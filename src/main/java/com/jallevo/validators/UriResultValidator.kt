/*
 * Adapts a string validator to a single URL. Any failure reason is wrapped in InvalidUriLength
 * together with the rejected URL string, and success maps to Valid.
 */
package com.jallevo.validators

internal class UriResultValidator(private val mapResultBy: Validator<String, DynamicStringValidationError>) : Validator<String, EntryDataValidationError>() {
    override fun validate(input: String): ValidationResult<EntryDataValidationError> {
        mapResultBy.validate(input).also {
            return if (it is ValidationResult.Invalid) {
                ValidationResult.Invalid(InvalidUriLength(it.reason, input))
            } else {
                ValidationResult.Valid()
            }
        }
    }
}
