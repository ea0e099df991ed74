/*
 * Declares a Koin module that builds a single combined Suggestion.Provider from four feature
 * providers.
 */
package com.jallevo.pass

import com.jallevo.inappupdate.InstallUpdateSuggestion
import com.jallevo.pass.accounts.AccountSession
import com.jallevo.payments.PaymentsSuggestion
import org.koin.dsl.module

val suggestionsUIModule = module {
    // scoped gives one combined provider per AccountSession scope instance.
    scope(AccountSession) {
        scoped<Suggestion.Provider> {
            // The bare second get() takes its type from the second parameter of
            // Suggestion.Provider.of.
            Suggestion.Provider.of(
                listOf(
                    get<InstallUpdateSuggestion.Provider>(),
                    get<AutoFillSuggestion.Provider>(),
                    get<BiometricSetupSuggestion.Provider>(),
                    get<PaymentsSuggestion.Provider>(),
                ),
                get(),
            )
        }
    }
}
