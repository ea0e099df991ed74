/*
 * Builds a Koin module by hand for autofill. In the root scope it registers a singleton
 * DefaultAutoFillStateProvider built from the Application. It also registers a StateFlow,
 * qualified by the AutoFillState type, that reads that provider's state. Inside the AccountSession
 * scope it registers a UserSessionAutoFillProvider built from the session's account entry, account
 * manager, data set loader, crypto and domain suffix resolver. The StateFlow definition resolves
 * AutoFillState.Provider, so it depends on the manual mapping below that ties that type to the
 * DefaultAutoFillStateProvider factory.
 */
@file:OptIn(KoinInternalApi::class)

package com.jallevo.pass

import android.app.Application
import com.jallevo.dataset.DataSetLoader
import com.jallevo.pass.accounts.AccountManager
import com.jallevo.pass.accounts.AccountSession
import com.jallevo.pass.accounts.PasswordsAccountEntry
import kotlinx.coroutines.flow.StateFlow
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.indexKey
import org.koin.core.instance.ScopedInstanceFactory
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.qualifier._q
import unnamed.qx5

val autofillModule: Module = Module(false).also { module ->
    val rootScopeQualifier = _q("_root_") // Koin's root scope qualifier (ScopeRegistry's own is internal)
    // Both root definitions use Kind.Singleton, so each factory creates its value once and reuses
    // it.
    val singleton = Kind.Singleton

    // Default state provider, additionally registered under AutoFillState.Provider
    val stateProviderFactory = SingleInstanceFactory(
        BeanDefinition(rootScopeQualifier, DefaultAutoFillStateProvider::class, null, { _: ParametersHolder ->
            DefaultAutoFillStateProvider(get<Application>(Application::class, null, null) as Application)
        }, singleton)
    )
    // The factory is indexed under DefaultAutoFillStateProvider first, and then mapped under its
    // secondary type by hand.
    module.indexPrimaryType(stateProviderFactory)
    val providerType = AutoFillState.Provider::class
    val stateProviderDefinition = stateProviderFactory.beanDefinition
    // Adding the interface as a secondary type and putting the same factory under its index key
    // means get<AutoFillState.Provider>() and get<DefaultAutoFillStateProvider>() return the same
    // single instance.
    stateProviderDefinition.secondaryTypes = stateProviderDefinition.secondaryTypes + providerType
    // The key combines type, qualifier (null here) and scope qualifier, so it must match how the
    // StateFlow definition looks the provider up: unqualified, in the root scope.
    val mapping = indexKey(providerType, stateProviderDefinition.qualifier, stateProviderDefinition.scopeQualifier)
    module.mappings.put(mapping, stateProviderFactory)

    // Current auto-fill state, qualified by the AutoFillState type
    qx5.a(
        BeanDefinition(rootScopeQualifier, StateFlow::class, TypeQualifier(AutoFillState::class), { _: ParametersHolder ->
            (get<AutoFillState.Provider>(AutoFillState.Provider::class, null, null) as AutoFillState.Provider).state
        }, singleton),
        module
    )

    // Provider bound to the account session scope, also exposed as AutoFillProvider
    module.scope(AccountSession) {
        // Runs after the primary type is indexed, and appends AutoFillProvider to the secondary
        // types.
        val options: (BeanDefinition<UserSessionAutoFillProvider>.() -> Unit)? = {
            secondaryTypes = secondaryTypes + AutoFillProvider::class
        }
        // A scoped factory keeps one instance per AccountSession scope instance, so each session
        // gets its own provider built from that session's dependencies.
        val sessionProviderFactory = ScopedInstanceFactory(
            BeanDefinition(scopeQualifier, UserSessionAutoFillProvider::class, null, { _: ParametersHolder ->
                UserSessionAutoFillProvider(
                    get<PasswordsAccountEntry>(PasswordsAccountEntry::class, null, null) as PasswordsAccountEntry,
                    get<AccountManager>(AccountManager::class, null, null) as AccountManager,
                    get(DataSetLoader::class, null, null),
                    get<PasswordsCrypto>(PasswordsCrypto::class, null, null) as PasswordsCrypto,
                    get<DomainSuffixResolver>(DomainSuffixResolver::class, null, null) as DomainSuffixResolver
                )
            }, Kind.Scoped)
        )
        val scopeModule = module
        scopeModule.indexPrimaryType(sessionProviderFactory)
        if (options != null) {
            val definition = sessionProviderFactory.beanDefinition
            val qualifier = definition.qualifier
            options(definition)
            if (qualifier != qualifier) {
                scopeModule.indexPrimaryType(sessionProviderFactory)
            }
            // After the options have run, the secondary types hold AutoFillProvider, so
            // get<AutoFillProvider>() inside a session scope resolves to this factory.
            if (definition.secondaryTypes.isNotEmpty()) {
                scopeModule.indexSecondaryTypes(sessionProviderFactory)
            }
        }
    }
}
