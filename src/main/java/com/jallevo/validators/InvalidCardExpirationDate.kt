/*
 * Expiration date error, pairing the string validation reason with the rejected date.
 */
package com.jallevo.validators

data class InvalidCardExpirationDate(
    val reason: DynamicStringValidationError,
    val expirationDate: String,
) : PaymentCardEntryDataValidationError()
