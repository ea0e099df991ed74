/*
 * Pairs a rejected card postal code with the reason it failed validation.
 */
package com.jallevo.validators

data class InvalidCardPostalCode(val reason: DynamicStringValidationError, val code: String) :
    PaymentCardEntryDataValidationError()
