/*
 * Koin module combining four UI modules and providing HomeSuggestionsViewModel in the
 * AccountSession scope, where its Suggestion.Provider is resolved.
 */
package com.jallevo.pass

import com.jallevo.pass.accounts.AccountSession
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val homeUiModule = module {
    includes(ShortcutsModule, PassGeneratorUiModule, EntriesUIModule, settingsUIModule)
    scope(AccountSession) {
        viewModel {
            HomeSuggestionsViewModel(get())
        }
    }
}
