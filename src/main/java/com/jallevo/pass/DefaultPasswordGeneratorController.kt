/*
 * Keeps the current password rule and password as read-only state flows. When no explicit password
 * is supplied, one is generated from the rule, both at construction and on reset.
 */
package com.jallevo.pass

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

internal class DefaultPasswordGeneratorController(
    private val passwordGenerator: RandomPasswordGenerator,
    defaultRule: PasswordRule = PasswordRule.default,
    initialPasswordValue: String? = null
) : PasswordGeneratorController {

    private val _rule = MutableStateFlow(defaultRule)
    override val rule: StateFlow<PasswordRule> = _rule.asStateFlow()

    private val _password = MutableStateFlow(
        initialPasswordValue ?: with(RandomPasswordGenerator) { passwordGenerator.generateAsString(defaultRule) }
    )
    override val password: StateFlow<String> = _password.asStateFlow()

    override fun reset(
        initialValue: String?,
        rule: PasswordRule
    ) {
        // The rule is set first because the generated fallback below reads _rule.value.
        _rule.value = rule
        _password.value = initialValue ?: with(RandomPasswordGenerator) { passwordGenerator.generateAsString(_rule.value) }
    }
}
