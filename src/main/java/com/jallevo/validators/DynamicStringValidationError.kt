/*
 * A closed set of results for a failed rule. Rules without parameters are singletons; the others
 * carry the limit, text, regex or character involved, so a message can name it and equal errors
 * compare equal.
 */
package com.jallevo.validators

/**
 * Why a string failed a [DynamicStringConfig] rule, one type per rule of [DynamicStringValidator].
 */
sealed class DynamicStringValidationError {

    object NullNotAllowed : DynamicStringValidationError()

    object EmptyNotAllowed : DynamicStringValidationError()

    object BlankNotAllowed : DynamicStringValidationError()

    data class MinLengthNotReached(val minLength: Int) : DynamicStringValidationError()

    data class MaxLengthExceeded(val maxLength: Int) : DynamicStringValidationError()

    data class MaxUtf8LengthExceeded(val maxUtf8Length: Int) : DynamicStringValidationError()

    data class PrefixNotFound(val prefix: String) : DynamicStringValidationError()

    data class SuffixNotFound(val suffix: String) : DynamicStringValidationError()

    data class RegexNotMatched(val regex: Regex) : DynamicStringValidationError()

    data class RequiredValueNotFound(val value: String) : DynamicStringValidationError()

    data class MustNotContainValue(val value: String) : DynamicStringValidationError()

    /**
     * Only the first unsupported character of the input, scanning from the left, not every one.
     */
    data class UnsupportedCharacter(val char: Char) : DynamicStringValidationError()
}
