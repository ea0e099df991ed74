/*
 * Wraps an entry field together with the field-level error that rejected it.
 */
package com.jallevo.validators

import com.jallevo.EntryField

data class InvalidField(val reason: EntryFieldValidationError, val field: EntryField) :
    EntryDataValidationError()
