/*
 * A singleton EntryDataValidationError with no data; every report shares one instance.
 */
package com.jallevo.validators

object TooManyCustomFields : EntryDataValidationError()
