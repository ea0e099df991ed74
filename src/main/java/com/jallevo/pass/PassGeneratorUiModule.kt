/*
 * Registers one shared random password generator, and within an account session scope a fresh view
 * model built from it, reset with an optional first parameter and a required rule.
 */
package com.jallevo.pass

import com.jallevo.pass.accounts.AccountSession
import org.koin.dsl.module

val PassGeneratorUiModule = module {
    single<RandomPasswordGenerator> { RandomPasswordGenerator.default }
    scope(AccountSession) {
        factory {
            PasswordGeneratorControllerViewModel(
                passwordGenerator = get<RandomPasswordGenerator>()
            ).apply {
                // Reset runs right at construction, so the injected value and rule apply before
                // any caller reads the password or rule.
                this.reset(
                    it.getOrNull(),
                    it.get<PasswordRule>()
                )
            }
        }
    }
}
