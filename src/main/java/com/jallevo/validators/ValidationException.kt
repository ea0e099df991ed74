/*
 * Carries the failed result's reason; Invalid.throwIfInvalid throws it with a fixed message.
 */
package com.jallevo.validators

data class ValidationException(
    val reason: Any
) : Exception("Validation failed.")
