/*
 * Pairs a rejected note string with its string-validation reason, as an entry-level error.
 */
package com.jallevo.validators

data class InvalidNote(val reason: DynamicStringValidationError, val note: String) :
    EntryDataValidationError()
