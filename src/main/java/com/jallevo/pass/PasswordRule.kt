/*
 * Describes a password to generate: a length and four character-class flags. It is checked on
 * construction so the length can hold one character per required class, and fromPassword derives
 * such a rule from an existing password.
 */
package com.jallevo.pass

import java.io.Serializable

public data class PasswordRule(
    public val length: Int = 16,
    public val hasSymbols: Boolean = true,
    public val hasLowerCase: Boolean = true,
    public val hasUppercase: Boolean = true,
    public val hasDigits: Boolean = true
) : Serializable {

    /**
     * Counts the flags that are true, so the defaults give 4.
     */
    public val numberOfActiveRules: Int by lazy {
        listOf(hasSymbols, hasLowerCase, hasUppercase, hasDigits).count { it }
    }

    init {
        require(length >= 0) { "Password length must not be negative." }
        // For example, length 3 with all four flags set throws IllegalArgumentException.
        require(length >= numberOfActiveRules) { "Password must be at least as long as the number of required rules." }
    }

    public companion object {
        public val default: PasswordRule = PasswordRule()

        public fun fromPassword(password: String): PasswordRule {
            // Character classes are tested on each UTF-8 byte, while length counts characters.
            val passwordBytes = password.toByteArray()
            val length = password.length
            val hasLowerCase = passwordBytes.any { it in lowerCaseLettersSet }
            val hasSymbols = passwordBytes.any { it in symbolsSet }
            val hasUpperCase = passwordBytes.any { it in upperCaseLettersSet }
            val hasDigits = passwordBytes.any { it in digitsSet }
            return PasswordRule(
                length = length,
                hasSymbols = hasSymbols,
                hasLowerCase = hasLowerCase,
                hasUppercase = hasUpperCase,
                hasDigits = hasDigits
            )
        }
    }
}
