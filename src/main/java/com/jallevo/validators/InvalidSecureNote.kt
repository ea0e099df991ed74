/*
 * Pairs a rejected secure note with its string-validation reason, as an entry-level error.
 */
package com.jallevo.validators

data class InvalidSecureNote(val reason: DynamicStringValidationError, val note: String) :
    EntryDataValidationError()
