/*
 * Checks under Robolectric which error the email validator gives for null, empty, blank and
 * malformed input. Also checks that DynamicStringValidator enforces a minimum length and rejects
 * inconsistent limits when it is built.
 */
package com.jallevo.validators

import android.app.Application
import com.jallevo.emailValidator
import com.jallevo.isValid
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The string rules that sign-in, registration, contact invites and code entry rest on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StringRulesTest {

    @Test
    fun emailMustBePresentNonBlankAndWellFormed() {
        assertTrue("jo@mail.example".isValid(emailValidator))
        // Each kind of missing input gets its own error: null, empty, or whitespace only.
        assertEquals(ValidationResult.Invalid(DynamicStringValidationError.NullNotAllowed), emailValidator.validate(null))
        assertEquals(ValidationResult.Invalid(DynamicStringValidationError.EmptyNotAllowed), emailValidator.validate(""))
        assertEquals(ValidationResult.Invalid(DynamicStringValidationError.BlankNotAllowed), emailValidator.validate("   "))
        // The expected error holds the validator's own regex, read from its config, so the pattern
        // is not repeated here.
        assertEquals(ValidationResult.Invalid(DynamicStringValidationError.RegexNotMatched(emailValidator.config.matches!!)),
            emailValidator.validate("jo@"))
        assertFalse("jo mail.example".isValid(emailValidator))
    }

    @Test
    fun lengthLimitsAreCheckedAndMustBeConsistent() {
        // the verification-code rule: 6 to 128 characters
        val code = DynamicStringValidator(DynamicStringConfig(minLength = 6, maxLength = 128, allowNull = false))
        // Five characters fall below the minimum of 6, and the error names that limit.
        assertEquals(ValidationResult.Invalid(DynamicStringValidationError.MinLengthNotReached(6)), code.validate("12345"))
        assertTrue(code.validate("123456").isValid)
        // Limits are checked in the constructor. A minimum above the maximum, or a negative UTF-8
        // limit, throws before any validate call.
        assertThrows(InvalidDynamicStringConfigException::class.java) { DynamicStringValidator(DynamicStringConfig(minLength = 7, maxLength = 6)) }
        assertThrows(InvalidDynamicStringConfigException::class.java) { DynamicStringValidator(DynamicStringConfig(maxUtf8Length = -1)) }
    }
}
