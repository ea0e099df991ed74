/*
 * Defines a controller that exposes the current password and rule as state flows, with every
 * change made through reset. The companion builds the default implementation and adds helpers:
 * changing the rule resets only when the new rule differs, and regenerating resets with the
 * current rule.
 */
package com.jallevo.pass

import kotlinx.coroutines.flow.StateFlow

interface PasswordGeneratorController {
    val password: StateFlow<String>
    val rule: StateFlow<PasswordRule>

    /**
     * The default rule is derived from initialValue, so passing only a value makes reset infer a
     * rule from it.
     */
    fun reset(initialValue: String? = null, rule: PasswordRule = defaultResetRule(initialValue))

    companion object Companion {
        operator fun invoke(
            passwordGenerator: RandomPasswordGenerator,
            defaultRule: PasswordRule = PasswordRule.default,
            initialPasswordValue: String? = null,
        ): PasswordGeneratorController = DefaultPasswordGeneratorController(
            passwordGenerator,
            defaultRule,
            initialPasswordValue
        )

        fun PasswordGeneratorController.changeRule(newRule: PasswordRule): Boolean {
            // An equal rule returns false and leaves the current password untouched.
            return if (newRule != rule.value) {
                reset(rule = newRule)
                true
            } else {
                false
            }
        }

        fun PasswordGeneratorController.generatePassword() {
            // Passes no initial value, only the current rule.
            reset(rule = rule.value)
        }

        val PasswordGeneratorController.currentPassword: String
            get() = password.value

        val PasswordGeneratorController.currentRule: PasswordRule
            get() = rule.value
    }
}
