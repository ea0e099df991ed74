/*
 * Validates payment card entry data in two stages. The base EntryDataValidator check runs first,
 * and the card fields are checked only if it does not report Invalid. Each field has its own
 * DynamicStringValidator, built from a length cap, a regex, or both. An anonymous Validator for
 * each field wraps that check and turns a failure into a field-specific error that keeps the
 * offending value. The five wrappers are joined with Validator.chain in this order: number, holder
 * name, expiration date, security code, postal code.
 */
package com.jallevo.validators

import com.jallevo.PaymentsCardEntryData

internal object PaymentsCardEntryDataValidator : EntryDataValidator<PaymentsCardEntryData>() {
    /**
     * These caps are passed to the builder's maxLength; the holder name and postal code get no
     * pattern, so for them the cap is the only rule set here.
     */
    const val MAX_CARD_NUMBER_LENGTH = 20
    const val MAX_CARD_HOLDER_NAME_LENGTH = 40
    const val MAX_CARD_SECURE_CODE_LENGTH = 4
    const val MAX_CARD_POSTAL_CODE_LENGTH = 12

    /**
     * Anchored at both ends, so a single non-digit anywhere fails: "4111" matches and "4111 1111"
     * does not; an empty string also fails, because + needs at least one digit.
     */
    val ONLY_NUMBERS_REGEX = "^\\d+$".toRegex()
    /**
     * A month from 01 to 12, a slash, then a two- or four-digit year: "07/27" and "07/2027" match,
     * while "7/27" and "13/27" do not.
     */
    val CARD_EXPIRATION_DATE_REGEX = "^(0[1-9]|1[0-2])/([0-9]{4}|[0-9]{2})\$".toRegex()
    /**
     * Three or four digits only: "123" matches, while "12" and "12a4" fail.
     */
    val CARD_SECURE_CODE_REGEX = "^[0-9]{3,4}\$".toRegex()

    /**
     * Puts the 20-character cap and the digits-only pattern into one config, so a single validator
     * carries both rules.
     */
    val cardNumberValidator: DynamicStringValidator =
        DynamicStringConfig.Builder()
            .apply {
                maxLength = MAX_CARD_NUMBER_LENGTH
                matches = ONLY_NUMBERS_REGEX
            }
            .build()
            .let(::DynamicStringValidator)

    val cardHolderNameValidator: DynamicStringValidator =
        DynamicStringConfig.Builder()
            .apply {
                maxLength = MAX_CARD_HOLDER_NAME_LENGTH
            }
            .build()
            .let(::DynamicStringValidator)

    /**
     * No maxLength is set here; the regex alone limits the value to at most seven characters, as
     * in "MM/YYYY".
     */
    val cardExpirationDateValidator: DynamicStringValidator =
        DynamicStringConfig.Builder()
            .apply {
                matches = CARD_EXPIRATION_DATE_REGEX
            }
            .build()
            .let(::DynamicStringValidator)

    /**
     * The cap of 4 equals the regex's upper bound, so any value the regex accepts is within the
     * cap.
     */
    val securityCodeValidator: DynamicStringValidator =
        DynamicStringConfig.Builder()
            .apply {
                maxLength = MAX_CARD_SECURE_CODE_LENGTH
                matches = CARD_SECURE_CODE_REGEX
            }
            .build()
            .let(::DynamicStringValidator)

    val postalCodeValidator: DynamicStringValidator =
        DynamicStringConfig.Builder()
            .apply {
                maxLength = MAX_CARD_POSTAL_CODE_LENGTH
            }
            .build()
            .let(::DynamicStringValidator)

    /**
     * Each entry wraps one of the validators above and turns its DynamicStringValidationError
     * reason into the matching card error, which also carries the raw field value. A Valid result
     * is replaced by the shared Valid instance, typed to that entry's error.
     */
    private val paymentCardsDelegate: Validator<PaymentsCardEntryData, out EntryDataValidationError> =
        Validator.chain(
            object : Validator<PaymentsCardEntryData, InvalidCardNumber>() {
                override fun validate(input: PaymentsCardEntryData): ValidationResult<out InvalidCardNumber> {
                    val cardNumber = input.cardNumber
                    // The cast assumes cardNumberValidator reports each failure with a
                    // DynamicStringValidationError reason; any other reason type would throw
                    // ClassCastException here.
                    return when (val result = cardNumberValidator.validate(cardNumber)) {
                        is ValidationResult.Invalid<*> -> ValidationResult.Invalid(
                            InvalidCardNumber(result.reason as DynamicStringValidationError, cardNumber!!)
                        )

                        is ValidationResult.Valid<*> -> ValidationResult.Valid.invoke<InvalidCardNumber>()
                    }
                }
            },

            object : Validator<PaymentsCardEntryData, InvalidCardHolderName>() {
                override fun validate(input: PaymentsCardEntryData): ValidationResult<out InvalidCardHolderName> {
                    val cardHolderName = input.cardHolderName
                    return when (val result = cardHolderNameValidator.validate(cardHolderName)) {
                        is ValidationResult.Invalid<*> -> ValidationResult.Invalid(
                            InvalidCardHolderName(result.reason as DynamicStringValidationError, cardHolderName!!)
                        )

                        is ValidationResult.Valid<*> -> ValidationResult.Valid.invoke<InvalidCardHolderName>()
                    }
                }
            },

            object : Validator<PaymentsCardEntryData, InvalidCardExpirationDate>() {
                override fun validate(input: PaymentsCardEntryData): ValidationResult<out InvalidCardExpirationDate> {
                    val expirationDate = input.expirationDate
                    return when (val result = cardExpirationDateValidator.validate(expirationDate)) {
                        is ValidationResult.Invalid<*> -> ValidationResult.Invalid(
                            InvalidCardExpirationDate(result.reason as DynamicStringValidationError, expirationDate!!)
                        )

                        is ValidationResult.Valid<*> -> ValidationResult.Valid.invoke<InvalidCardExpirationDate>()
                    }
                }
            },

            object : Validator<PaymentsCardEntryData, InvalidCardSecurityCode>() {
                override fun validate(input: PaymentsCardEntryData): ValidationResult<out InvalidCardSecurityCode> {
                    val securityCode = input.securityCode
                    return when (val result = securityCodeValidator.validate(securityCode)) {
                        is ValidationResult.Invalid<*> -> ValidationResult.Invalid(
                            InvalidCardSecurityCode(result.reason as DynamicStringValidationError, securityCode!!)
                        )

                        is ValidationResult.Valid<*> -> ValidationResult.Valid.invoke<InvalidCardSecurityCode>()
                    }
                }
            },

            object : Validator<PaymentsCardEntryData, InvalidCardPostalCode>() {
                override fun validate(input: PaymentsCardEntryData): ValidationResult<out InvalidCardPostalCode> {
                    val postalCode = input.postalCode
                    return when (val result = postalCodeValidator.validate(postalCode)) {
                        is ValidationResult.Invalid<*> -> ValidationResult.Invalid(
                            InvalidCardPostalCode(result.reason as DynamicStringValidationError, postalCode!!)
                        )

                        is ValidationResult.Valid<*> -> ValidationResult.Valid.invoke<InvalidCardPostalCode>()
                    }
                }
            },
        )


    /**
     * takeIf keeps the base result only when it is Invalid. A Valid base result becomes null, so
     * the elvis falls through to the card field checks. A base failure is returned unchanged, and
     * the card fields are then never examined.
     */
    override fun validate(input: PaymentsCardEntryData): ValidationResult<out EntryDataValidationError> =
        super.validate(input)
            .takeIf { it is ValidationResult.Invalid<*> }
            ?: paymentCardsDelegate.validate(input)
}
