/*
 * Turns a string validation error into a user-facing message by looking up a localized string
 * through the given Context; the class is itself a function type, so it can be passed wherever an
 * error-to-text lambda is expected.
 */
package com.jallevo.pass.fields

import android.content.Context
import com.jallevo.pass.ui.entries.R
import com.jallevo.validators.DynamicStringValidationError

class DynamicStringValidationErrorMessageResolver(
    private val context: Context,
) : (DynamicStringValidationError) -> String {
    override fun invoke(stringError: DynamicStringValidationError): String {
        // Blank and empty errors share one message, as do both length limits.
        return when (stringError) {
            is DynamicStringValidationError.BlankNotAllowed,
            is DynamicStringValidationError.EmptyNotAllowed -> {
                context.getString(R.string.error_field_is_blank)
            }

            is DynamicStringValidationError.MaxLengthExceeded,
            is DynamicStringValidationError.MaxUtf8LengthExceeded -> {
                context.getString(R.string.error_field_too_long)
            }

            is DynamicStringValidationError.RegexNotMatched -> {
                context.getString(R.string.error_invalid_format)
            }

            else -> {
                TODO("Add more error messages when needed.")
            }
        }
    }
}
