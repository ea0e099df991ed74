/*
 * Pairs a rejected URI with its reason, grouped under credentials-entry errors.
 */
package com.jallevo.validators

data class InvalidUriLength(val reason: DynamicStringValidationError, val uri: String) :
    CredentialsEntryDataValidationError()
