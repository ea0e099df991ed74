/*
 * Declares Koin bindings for the payments UI: one view model resolvable anywhere, a suggestion
 * provider scoped to AccountSession, and two view models resolvable only inside a PCloudSession
 * scope.
 */
package com.jallevo.payments

import com.jallevo.PCloudSessionInitializationViewModel
import com.jallevo.pass.PCloudSession
import com.jallevo.pass.accounts.AccountManager
import com.jallevo.pass.accounts.AccountSession
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

val paymentsUiModule = module {

    viewModel {
        PCloudSessionInitializationViewModel(
            get<AccountManager>(),
        )
    }

    scope(AccountSession) {
        scoped {
            // Its three arguments are resolved by type, so each parameter type needs a matching
            // binding.
            PaymentsSuggestion.Provider(
                get(), get(), get()
            )
        }
    }

    scope<PCloudSession> {
        viewModel {
            ProductsViewModel(
                manager = get()
            )
        }

        viewModel {
            PurchaseViewModel(
                get<GooglePlayProductsManager>()
            )
        }

    }

}
