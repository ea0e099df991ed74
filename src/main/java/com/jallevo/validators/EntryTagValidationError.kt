/*
 * Errors a tag name can fail with: too long, which carries the name, or empty.
 */
package com.jallevo.validators

sealed class EntryTagValidationError {

    data class NameTooLong(
        val name: String
    ) : EntryTagValidationError()

    object NameCannotBeEmpty : EntryTagValidationError()
}
