/*
 * Koin module that registers one AutoFillSuggestion.Provider and five autofill view models, all
 * declared inside the AccountSession scope.
 */
package com.jallevo.pass

import com.jallevo.pass.accounts.AccountSession
import org.koin.core.module.dsl.scopedOf
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.module

val autoFillUIModule = module {
    // Scoped definitions give one instance per open scope, and view models declared here resolve
    // their constructor arguments from that same scope.
    scope(AccountSession) {
        scopedOf(AutoFillSuggestion::Provider)

        viewModelOf(::AutoFillResponseViewModel)
        viewModelOf(::AutoFillDatasetViewModel)
        viewModelOf(::DatasetAuthenticationViewModel)
        viewModelOf(::AutofillStateViewModel)

        viewModelOf(::AutofillDisableViewModel)
    }
}
