/*
 * Checks how PasswordRule derives the character classes of a sample password, and how its
 * constructor requires a length of at least the number of active classes.
 */
package com.jallevo.pass

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PasswordRuleTest {

    @Test
    fun fromPasswordFindsEachCharacterClass() {
        // "ab1!cd2?" has eight characters: lowercase, digits and the symbols ! and ?, but no
        // uppercase.
        assertEquals(PasswordRule(8, hasSymbols = true, hasLowerCase = true, hasUppercase = false, hasDigits = true), PasswordRule.fromPassword("ab1!cd2?"))
        assertEquals(PasswordRule(0, false, false, false, false), PasswordRule.fromPassword(""))
    }

    @Test
    fun lengthMustCoverEveryActiveRule() {
        // The defaults give four active rules, so 4 is the shortest length accepted and 3 throws.
        assertEquals(4, PasswordRule(length = 4).numberOfActiveRules)
        assertThrows(IllegalArgumentException::class.java) { PasswordRule(length = 3) }
        // With no rule active, -1 still falls below zero active rules and throws.
        assertThrows(IllegalArgumentException::class.java) { PasswordRule(length = -1, false, false, false, false) }
    }
}
