/*
 * Pairs a rejected password with its reason, grouped under credentials-entry errors.
 */
package com.jallevo.validators

data class InvalidPassword(val reason: DynamicStringValidationError, val password: String) :
    CredentialsEntryDataValidationError()
