/*
 * Pairs a rejected username with its reason, grouped under credentials-entry errors.
 */
package com.jallevo.validators

data class InvalidUsername(val reason: DynamicStringValidationError, val username: String) :
    CredentialsEntryDataValidationError()
