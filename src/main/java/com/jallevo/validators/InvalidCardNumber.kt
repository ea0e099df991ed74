/*
 * Card number error, pairing the string validation reason with the rejected value held in
 * username.
 */
package com.jallevo.validators

data class InvalidCardNumber(
    val reason: DynamicStringValidationError,
    val username: String,
) : PaymentCardEntryDataValidationError()
