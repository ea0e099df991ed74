/*
 * Pairs a rejected card security code with the reason it failed validation.
 */
package com.jallevo.validators

data class InvalidCardSecurityCode(val reason: DynamicStringValidationError, val code: String) :
    PaymentCardEntryDataValidationError()
