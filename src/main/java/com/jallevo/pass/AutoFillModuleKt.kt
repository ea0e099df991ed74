package com.jallevo.pass

import android.app.Application
import com.jallevo.dataset.DataSetLoader
import com.jallevo.pass.accounts.AccountManager
import com.jallevo.pass.accounts.AccountSession
import com.jallevo.pass.accounts.PasswordsAccountEntry
import unnamed.gt4
import unnamed.hc6
import unnamed.hh7
import unnamed.kb8
import unnamed.kh0
import unnamed.kh7
import unnamed.lh0
import unnamed.lm5
import unnamed.q49
import unnamed.q61
import unnamed.qx5
import unnamed.vz7

/**
 * Root-scope singletons for the auto-fill state, plus a provider that is built once per
 * AccountSession scope.
 */
val autofillModule: lm5 = lm5(0).also { module ->
    val rootScopeQualifier = hh7.e
    val singleton = gt4.Singleton

    // Default state provider, additionally registered under AutoFillState.Provider
    val stateProviderFactory = vz7(
        kh0(rootScopeQualifier, DefaultAutoFillStateProvider::class, null, { _: hc6 ->
            DefaultAutoFillStateProvider(a(null, Application::class, null) as Application)
        }, singleton)
    )
    module.a(stateProviderFactory)
    val providerType = AutoFillState.Provider::class
    val stateProviderDefinition = stateProviderFactory.a
    // The same factory object is stored under an AutoFillState.Provider key, so a lookup by that
    // type reaches the singleton built for DefaultAutoFillStateProvider.
    stateProviderDefinition.f = q61.b0(stateProviderDefinition.f, providerType)
    val mapping = lh0.b(providerType, stateProviderDefinition.c, stateProviderDefinition.a_4)
    module.c.put(mapping, stateProviderFactory)

    // Current auto-fill state, qualified by the AutoFillState type
    qx5.a(
        kh0(rootScopeQualifier, kb8::class, q49(AutoFillState::class), { _: hc6 ->
            (a(null, AutoFillState.Provider::class, null) as AutoFillState.Provider).state
        }, singleton),
        module
    )

    // Provider bound to the account session scope, also exposed as AutoFillProvider
    module.c(AccountSession) {
        // Adds AutoFillProvider to the definition's types, so the session provider can also be
        // resolved by that interface.
        val options: (kh0<UserSessionAutoFillProvider>.() -> Unit)? = {
            f = q61.b0(f, AutoFillProvider::class)
        }
        // Scoped, so each account session gets its own instance; all five dependencies must
        // resolve inside that scope.
        val sessionProviderFactory = kh7(
            kh0(a, UserSessionAutoFillProvider::class, null, { _: hc6 ->
                UserSessionAutoFillProvider(
                    a(null, PasswordsAccountEntry::class, null) as PasswordsAccountEntry,
                    a(null, AccountManager::class, null) as AccountManager,
                    a(null, DataSetLoader::class, null) as DataSetLoader,
                    a(null, PasswordsCrypto::class, null) as PasswordsCrypto,
                    a(null, DomainSuffixResolver::class, null) as DomainSuffixResolver
                )
            }, gt4.Scoped)
        )
        val scopeModule = b
        scopeModule.a(sessionProviderFactory)
        if (options != null) {
            val definition = sessionProviderFactory.a
            val qualifier = definition.c
            // Options change the definition after it was first registered above, so the checks
            // below see the changed state.
            options(definition)
            if (qualifier != qualifier) {
                scopeModule.a(sessionProviderFactory)
            }
            // Runs after the options, so any types they appended are registered as well.
            if (definition.f.isNotEmpty()) {
                scopeModule.b(sessionProviderFactory)
            }
        }
    }
}
