/*
 * Entry points that expose EntryTagContainerValidator as the companion's validator and let a
 * container validate itself.
 */
package com.jallevo.validators

import com.jallevo.EntryTagContainer

val EntryTagContainer.Companion.validator: Validator<EntryTagContainer, EntryTagValidationError>
    get() = EntryTagContainerValidator

fun EntryTagContainer.validate(): ValidationResult<out EntryTagValidationError> {
    return EntryTagContainerValidator.validate(this)
}
