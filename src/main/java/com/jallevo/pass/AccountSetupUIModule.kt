/*
 * Koin module that wires the account setup and login screens, registering one shared
 * NavigationLockState and a view model factory per screen. Most entries use viewModelOf, which
 * resolves every constructor argument from the container, while the explicit lambdas take some
 * arguments from parameters supplied at request time.
 */
package com.jallevo.pass

import com.jallevo.PassAccountDataViewModel
import com.jallevo.UpdatePassAccountDataViewModel
import com.jallevo.pass.accounts.AccountSession
import com.jallevo.pass.accounts.PasswordsAccountEntry
import com.jallevo.pass.login.LoginViewModel
import org.koin.core.module.dsl.viewModel
import org.koin.core.module.dsl.viewModelOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.koin.ext.getFullName

val accountSetupUIModule = module {
    // One instance is shared by every definition that resolves NavigationLockState.
    single { NavigationLockState() }
    viewModelOf(::NavigationLockViewModel)
    viewModelOf(::LockedAccountViewModel)
    // The second argument comes from the request parameters, so callers must supply it.
    viewModel { AccountStateViewModel(get(), it.get()) }
    viewModelOf(::AccountTokensViewModel)
    viewModelOf(::DefaultAccountViewModel)
    viewModelOf(::RecoveryWordsViewModel)
    viewModelOf(::LogoutViewModel)
    viewModelOf(::LockViewModel)
    viewModelOf(::RestrictedAccessDataViewModel)
    viewModelOf(::SwitchActiveDeviceViewModel)
    viewModelOf(::VerifyPasswordViewModel)
    // The qualifier expands to
    // ">com.jallevo.pass.accounts.PasswordsAccountEntry,com.jallevo.pass.AppSettingsStore>" and
    // must match the registering definition exactly.
    viewModel {
        UnlockAccountViewModel(
            get(),
            // The resource provider is qualified by its entry and settings store types
            get(
                named(
                    ">" + PasswordsAccountEntry::class.getFullName() +
                        "," + AppSettingsStore::class.getFullName() + ">"
                )
            )
        )
    }
    viewModelOf(::ChangePasswordWithSeedViewModel)
    viewModelOf(::RecoveryWordsCheckViewModel)
    viewModelOf(::LoginViewModel)
    viewModelOf(::RegisterViewModel)
    viewModelOf(::ResetAccountViewModel)
    viewModelOf(::ResolveAccountRequestViewModel)
    viewModelOf(::ResolveLoginRequestViewModel)
    viewModelOf(::UpdatePassAccountDataViewModel)
    // The entry is passed as a request parameter here; the AccountSession-scoped definition below
    // resolves all its arguments from that scope instead.
    viewModel { PassAccountDataViewModel(it.get<PasswordsAccountEntry>(), get()) }
    scope(AccountSession) {
        viewModelOf(::PassAccountDataViewModel)
        viewModelOf(::SendVerificationEmailViewModel)
    }
}
