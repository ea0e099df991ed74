/*
 * Holder name error, pairing the string validation reason with the rejected name.
 */
package com.jallevo.validators

data class InvalidCardHolderName(
    val reason: DynamicStringValidationError,
    val holderName: String,
) : PaymentCardEntryDataValidationError()
