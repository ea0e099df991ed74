/*
 * Registers the two-factor view models with Koin under the AccountSession scope, so each is
 * created inside that scope and its constructor arguments are looked up with get().
 */
package com.jallevo.pass

import com.jallevo.pass.accounts.AccountSession
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

val twoFactorUiModule = module {
    scope(AccountSession) {
        viewModel { DownloadRecoveryCodesViewModel(accountEntry = get()) }
        viewModel { ViewRecoveryCodesViewModel(manager = get(), accountEntry = get()) }
        viewModel { ResetRecoveryCodesViewModel(manager = get(), accountEntry = get()) }
        viewModel { TwoFactorSetupViewModel(manager = get(), accountEntry = get()) }
        viewModel { DisableTwoFactorViewModel(accountManager = get()) }
    }
}
