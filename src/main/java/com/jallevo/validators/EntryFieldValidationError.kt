/*
 * Sealed root of the errors that EntryFieldValidator reports for one field.
 */
package com.jallevo.validators

sealed class EntryFieldValidationError
