/*
 * A singleton with no data whose supertype is CredentialsEntryDataValidationError rather than
 * EntryDataValidationError directly.
 */
package com.jallevo.validators

object TooManyUris : CredentialsEntryDataValidationError()
