/*
 * Validates an optional string against a DynamicStringConfig. The constructor rejects inconsistent
 * limits once, and validate then returns Invalid with the failed rule's error or Valid when every
 * rule passes. Any rule left null in the config is skipped.
 */
package com.jallevo.validators

/**
 * Checks a string against the rules of a [DynamicStringConfig], in this order: null, empty/blank,
 * minimum and maximum length (characters), maximum UTF-8 byte length, prefix, suffix, pattern,
 * required and forbidden values, supported characters. The first failing rule is returned.
 */
class DynamicStringValidator(val config: DynamicStringConfig) :
    Validator<String?, DynamicStringValidationError>() {

    /**
     * Checked at construction so validate can rely on non-negative limits with minLength no
     * greater than maxLength; min 5 with max 3 throws here instead of every input failing later.
     */
    init {
        val minLength = config.minLength
        val maxLength = config.maxLength
        if ((minLength != null && minLength < 0) || (maxLength != null && maxLength < 0) ||
            (config.maxUtf8Length != null && config.maxUtf8Length < 0)
        ) {
            throw InvalidDynamicStringConfigException("Negative length limit.", config)
        }
        if (minLength != null && maxLength != null && minLength > maxLength) {
            throw InvalidDynamicStringConfigException("minLength is greater than maxLength.", config)
        }
    }

    override fun validate(input: String?): ValidationResult<out DynamicStringValidationError> {
        // Null is settled before anything else, so every later rule sees a non-null string.
        if (input == null) {
            return if (config.allowNull) ValidationResult.Valid()
            else ValidationResult.Invalid(DynamicStringValidationError.NullNotAllowed)
        }
        // When the blank-space type is null, empty and whitespace-only strings pass this step and
        // are judged only by the later rules.
        when (config.blankSpaceType) {
            StringBlankSpaceType.NOT_EMPTY_OR_BLANK -> {
                if (input.isEmpty()) return ValidationResult.Invalid(DynamicStringValidationError.EmptyNotAllowed)
                if (input.isBlank()) return ValidationResult.Invalid(DynamicStringValidationError.BlankNotAllowed)
            }

            StringBlankSpaceType.ALLOW_BLANK_NOT_EMPTY -> {
                if (input.isEmpty()) return ValidationResult.Invalid(DynamicStringValidationError.EmptyNotAllowed)
            }

            // Here an empty string passes, but a whitespace-only one such as "  " fails as blank.
            StringBlankSpaceType.ALLOW_EMPTY_NOT_BLANK -> {
                if (input.isNotEmpty() && input.isBlank()) {
                    return ValidationResult.Invalid(DynamicStringValidationError.BlankNotAllowed)
                }
            }

            null -> Unit
        }
        // Lengths count UTF-16 chars, so a character outside the BMP, written as a surrogate pair,
        // counts as 2.
        config.minLength?.let {
            if (input.length < it) return ValidationResult.Invalid(DynamicStringValidationError.MinLengthNotReached(it))
        }
        config.maxLength?.let {
            if (input.length > it) return ValidationResult.Invalid(DynamicStringValidationError.MaxLengthExceeded(it))
        }
        config.maxUtf8Length?.let {
            // Measures UTF-8 bytes, not chars: "é" has length 1 but takes 2 bytes, so with
            // maxLength 1 and maxUtf8Length 1 it passes the length check and fails here.
            if (input.encodeToByteArray().size > it) {
                return ValidationResult.Invalid(DynamicStringValidationError.MaxUtf8LengthExceeded(it))
            }
        }
        config.prefix?.let {
            if (!input.startsWith(it)) return ValidationResult.Invalid(DynamicStringValidationError.PrefixNotFound(it))
        }
        config.suffix?.let {
            if (!input.endsWith(it)) return ValidationResult.Invalid(DynamicStringValidationError.SuffixNotFound(it))
        }
        config.matches?.let {
            // The whole input must match, not just part of it: the pattern [a-z]+ rejects "abc1".
            if (!it.matches(input)) return ValidationResult.Invalid(DynamicStringValidationError.RegexNotMatched(it))
        }
        // Required values are checked in list order, and the first missing one is the one
        // reported.
        config.mustContain?.forEach {
            if (!input.contains(it)) return ValidationResult.Invalid(DynamicStringValidationError.RequiredValueNotFound(it))
        }
        config.mustNotContain?.forEach {
            if (input.contains(it)) return ValidationResult.Invalid(DynamicStringValidationError.MustNotContainValue(it))
        }
        config.supportedChars?.let { supported ->
            input.firstOrNull { it !in supported }?.let {
                return ValidationResult.Invalid(DynamicStringValidationError.UnsupportedCharacter(it))
            }
        }
        return ValidationResult.Valid()
    }
}
