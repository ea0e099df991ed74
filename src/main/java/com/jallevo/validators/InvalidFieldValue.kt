/*
 * Reports a rejected field value with its string-validation reason, as a field-level error.
 */
package com.jallevo.validators

data class InvalidFieldValue(val reason: DynamicStringValidationError, val value: String) :
    EntryFieldValidationError()
