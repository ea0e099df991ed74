package com.jallevo.validators

/**
 * Why an entry failed validation; the entry, credentials and payment card errors extend it.
 */
sealed class EntryDataValidationError
