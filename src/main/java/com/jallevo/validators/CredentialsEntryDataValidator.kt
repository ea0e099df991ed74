/*
 * Validates a CredentialsEntryData in a fixed order: first the superclass's entry checks, then the
 * chained username, password and URL validators, then the URL count limit. The first Invalid
 * result is returned unchanged, and Valid is returned only when every stage passes.
 */
package com.jallevo.validators

import com.jallevo.CredentialsEntryData

object CredentialsEntryDataValidator : EntryDataValidator<CredentialsEntryData>() {

    const val MAX_USERNAME_LENGTH = 128
    const val MAX_PASSWORD_LENGTH = 128
    internal const val MAX_URL_LENGTH = 256
    internal const val MAX_URLS = 3

    val usernameValidator = DynamicStringValidator(DynamicStringConfig.Builder().apply {
        maxLength = MAX_USERNAME_LENGTH
    }.build())

    /**
     * Unlike the username and URL validators, the password validator also sets NOT_EMPTY_OR_BLANK.
     */
    val passwordValidator = DynamicStringValidator(DynamicStringConfig.Builder().apply {
        maxLength = MAX_PASSWORD_LENGTH
        blankSpaceType = StringBlankSpaceType.NOT_EMPTY_OR_BLANK
    }.build())

    val uriValidator = DynamicStringValidator(DynamicStringConfig.Builder().apply {
        maxLength = MAX_URL_LENGTH
    }.build())

    // Declared after the field validators above, which it reuses.
    private val credentialsDelegate = Validator.chain(
            UsernameInputValidator(usernameValidator),
            PasswordInputValidator(passwordValidator),
            object : Validator<CredentialsEntryData, EntryDataValidationError>() {

                // forIterables adapts the single-URL validator so it can be applied to the urls
                // collection.
                val urlsValidator = UriResultValidator(uriValidator).forIterables()

                override fun validate(input: CredentialsEntryData): ValidationResult<EntryDataValidationError> {
                    return urlsValidator.validate(input.urls)
                }
            })

    override fun validate(input: CredentialsEntryData): ValidationResult<out EntryDataValidationError> {
        super.validate(input).also {
            if (it is ValidationResult.Invalid) {
                return it
            }
        }

        credentialsDelegate.validate(input).also {
            if (it is ValidationResult.Invalid) {
                return it
            }
        }

        // The count is checked last, so when an earlier stage reports Invalid, that error is
        // returned instead of TooManyUris, even for four URLs.
        if (input.urls.size > MAX_URLS) {
            return ValidationResult.Invalid(TooManyUris)
        }

        return ValidationResult.Valid()
    }
}
