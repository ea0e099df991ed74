/*
 * Pairs a rejected tag with its reason, and data class equality compares both fields.
 */
package com.jallevo.validators

data class InvalidTag(val reason: DynamicStringValidationError, val tag: String) :
    EntryDataValidationError()
