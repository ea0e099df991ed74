/*
 * Wraps the default controller in an Android ViewModel so its password and rule state survive
 * configuration changes, forwarding every property and reset to the delegate.
 */
package com.jallevo.pass

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.StateFlow

internal class PasswordGeneratorControllerViewModel(
    private val passwordGenerator: RandomPasswordGenerator,
) : ViewModel(), PasswordGeneratorController {

    /**
     * Built with only the generator, so it holds PasswordRule.default until reset is called.
     */
    private val delegate = PasswordGeneratorController(passwordGenerator)

    override val password: StateFlow<String>
        get() = delegate.password

    override val rule: StateFlow<PasswordRule>
        get() = delegate.rule

    override fun reset(initialValue: String?, rule: PasswordRule) {
        delegate.reset(initialValue, rule)
    }
}
