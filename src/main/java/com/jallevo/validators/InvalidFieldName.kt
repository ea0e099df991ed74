/*
 * Reports a rejected field name with its string-validation reason, as a field-level error.
 */
package com.jallevo.validators

data class InvalidFieldName(val reason: DynamicStringValidationError, val name: String) :
    EntryFieldValidationError()
