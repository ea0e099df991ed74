package com.jallevo

import android.util.Patterns
import com.jallevo.validators.DynamicStringConfig
import com.jallevo.validators.DynamicStringValidator
import com.jallevo.validators.StringBlankSpaceType
import com.jallevo.validators.Validator

/**
 * Accepts a non-blank email address in the form Android's [Patterns.EMAIL_ADDRESS] matches.
 */
val emailValidator: DynamicStringValidator = DynamicStringValidator(
    DynamicStringConfig.Builder().apply {
        allowNull = false
        blankSpaceType = StringBlankSpaceType.NOT_EMPTY_OR_BLANK
        matches = Patterns.EMAIL_ADDRESS.toRegex()
    }.build()
)

/**
 * Whether [validator] accepts this value.
 */
fun <T> T.isValid(validator: Validator<T, *>): Boolean = validator.validate(this).isValid
