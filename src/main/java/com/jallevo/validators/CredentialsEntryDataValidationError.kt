/*
 * Sealed parent for validation errors specific to credentials entries.
 */
package com.jallevo.validators

sealed class CredentialsEntryDataValidationError : EntryDataValidationError()
