/*
 * Sealed root for payment-card errors, so a when expression over its subclasses can be exhaustive.
 */
package com.jallevo.validators

sealed class PaymentCardEntryDataValidationError : EntryDataValidationError()
