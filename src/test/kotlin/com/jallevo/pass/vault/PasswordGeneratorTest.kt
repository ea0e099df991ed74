/*
 * PasswordGeneratorControllerViewModel runs over the default random generator and is used through
 * the companion extensions changeRule, generatePassword and currentPassword, and through reset and
 * rule. The first test fixes a rule and checks twenty passwords byte by byte against the
 * character-set tables. The second checks that reset keeps a given password and derives its rule.
 */
package com.jallevo.pass.vault

import com.jallevo.pass.PasswordGeneratorController.Companion.changeRule
import com.jallevo.pass.PasswordGeneratorController.Companion.currentPassword
import com.jallevo.pass.PasswordGeneratorController.Companion.generatePassword
import com.jallevo.pass.PasswordGeneratorControllerViewModel
import com.jallevo.pass.PasswordRule
import com.jallevo.pass.RandomPasswordGenerator
import com.jallevo.pass.digitsSet
import com.jallevo.pass.lowerCaseLettersSet
import com.jallevo.pass.symbolsSet
import com.jallevo.pass.upperCaseLettersSet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class PasswordGeneratorTest {

    @Test
    fun generatesWithTheChosenRules() {
        val controller = PasswordGeneratorControllerViewModel(RandomPasswordGenerator.default)
        // Before any rule change the controller holds a 16-character password.
        assertEquals(16, controller.currentPassword.length)
        val rule = PasswordRule(length = 5, hasSymbols = false, hasLowerCase = true, hasUppercase = false, hasDigits = true)
        // changeRule reports true when the rule differs, and false when the same rule is set
        // again.
        assertTrue(controller.changeRule(rule))
        assertFalse(controller.changeRule(rule))
        // Twenty draws, so a rule that sometimes leaves out a chosen set would likely be caught.
        repeat(20) {
            controller.generatePassword()
            // Bytes are compared with the sets one by one; each must be lowercase or a digit, at
            // least one of each must appear, and no uppercase letter or symbol may.
            val bytes = controller.currentPassword.toByteArray()
            assertEquals(5, bytes.size)
            assertTrue(bytes.all { it in lowerCaseLettersSet || it in digitsSet })
            assertTrue(bytes.any { it in lowerCaseLettersSet } && bytes.any { it in digitsSet })
            assertFalse(bytes.any { it in upperCaseLettersSet || it in symbolsSet })
        }
    }

    @Test
    fun resetKeepsAGivenPasswordAndDerivesItsRule() {
        val controller = PasswordGeneratorControllerViewModel(RandomPasswordGenerator.default)
        controller.reset("abc123")
        assertEquals("abc123", controller.currentPassword)
        // "abc123" gives length 6, lowercase and digits, and no uppercase or symbols.
        assertEquals(PasswordRule(6, hasSymbols = false, hasLowerCase = true, hasUppercase = false, hasDigits = true), controller.rule.value)
    }
}
