/*
 * Pairs a rejected title with its string-validation reason, as an entry-level error.
 */
package com.jallevo.validators

data class InvalidTitle(val reason: DynamicStringValidationError, val title: String) :
    EntryDataValidationError()
