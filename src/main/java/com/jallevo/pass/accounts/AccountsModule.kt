/*
 * Wires account handling into Koin by including the API, session, store and networking modules,
 * then building the AccountManager singleton and a per-account user-info subscription channel. Two
 * multibindings gather callbacks, which are applied to each newly built AccountManager, and
 * external auth operation factories, which are merged into one. A ResourceProvider creates one
 * channel per PasswordsAccountEntry by registering a UserInfoSyncHandler with the
 * SubscriptionManager, and it is wrapped with trackAccountRemovals. The channel factory takes the
 * entry as a parameter and delegates to that provider, so callers must supply the entry when
 * resolving it.
 */
package com.jallevo.pass.accounts

import com.jallevo.MultiBinding
import com.jallevo.plus
import com.jallevo.wrap
import com.jallevo.account.ExternalAuthOperation
import com.jallevo.account.ResourceContainer
import com.jallevo.account.ResourceProvider
import com.jallevo.account.resourceProviderQualifier
import com.jallevo.account.singleResourceProvider
import com.jallevo.pass.SubscriptionChannel
import com.jallevo.pass.SubscriptionChannels
import com.jallevo.pass.SubscriptionManager
import com.jallevo.pass.accounts.api.AccountsApiModule
import com.jallevo.pass.accounts.api.PasswordsAccountsApi
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import org.koin.ext.getFullName

val accountsModule = module {
    includes(
        AccountsApiModule,
        UserSessionModule,
        AccountsStoreModule,
        AccountNetworkingModule
    )

    // Holds the (AccountManager) -> Unit callbacks that provideAccountManager runs on the manager
    // it builds.
    multiBinding<(AccountManager) -> Unit, Unit>(TypeQualifier(AccountManager::class))
    single { provideAccountManager() }
    singleResourceProvider<PasswordsAccountEntry, SubscriptionChannel<PCloudPassAccountData>> {
        provideResourceProvider()
    }
    // The qualifier combines the SubscriptionChannels type with the user-info channel name, so the
    // channel is looked up by name, and resolving it requires a PasswordsAccountEntry parameter.
    factory<SubscriptionChannel<PCloudPassAccountData>>(
        TypeQualifier(SubscriptionChannels::class) + named(userInfoChannel.channelName)
    ) { parametersHolder ->
        val accountEntry = parametersHolder.get<PasswordsAccountEntry>()
        // Resolves the subscription manager before looking up the channel.
        get<SubscriptionManager>()
        get<ResourceProvider<PasswordsAccountEntry, SubscriptionChannel<PCloudPassAccountData>>>(
            resourceProviderQualifier<PasswordsAccountEntry, SubscriptionChannel<PCloudPassAccountData>>()
        ).get(
            accountEntry
        )
    }
    factory { parameters ->
        createUserInfoSyncHandler(parameters)
    }

    multiBinding<ExternalAuthOperation.Factory<PasswordsAccountEntry>, Unit>()
    single { provideExternalAuthOperationFactory() }
}

// Qualifier under which a multibinding of K to V is registered.
private inline fun <reified K : Any, reified V : Any> multiBindingQualifier(qualifier: Qualifier? = null): Qualifier =
    wrap(named("${K::class.getFullName()}->${V::class.getFullName()}"), qualifier)

/**
 * Registers one MultiBinding singleton per K/V pair, keyed by a name built from both full class
 * names and wrapped with the optional qualifier, so two pairs with the same types need distinct
 * qualifiers.
 */
private inline fun <reified K : Any, reified V : Any> Module.multiBinding(qualifier: Qualifier? = null) {
    single(multiBindingQualifier<K, V>(qualifier)) {
        MultiBinding(this, K::class, V::class, qualifier)
    }
}

/**
 * The third dependency is the per-Long PasswordsAccountsApi resource provider, and the device
 * language is passed as a lambda, so it is resolved when invoked, not here.
 */
private fun Scope.provideAccountManager(): AccountManager {
    val accountManager = DefaultAccountManager(
        get(),
        get(),
        get(resourceProviderQualifier<Long, PasswordsAccountsApi>()),
        get(),
        get(),
        { provideDeviceLanguage() },
        get(),
        get()
    )
    // Apply every registered handler to the new manager
    get<MultiBinding<(AccountManager) -> Unit, Unit>>(
        multiBindingQualifier<(AccountManager) -> Unit, Unit>(TypeQualifier(AccountManager::class))
    ).elements().keys.forEach {
        // Each callback is a key of elements() and runs once on the new manager before it is
        // returned to any consumer.
        it(accountManager)
    }
    return accountManager
}

private fun Scope.provideDeviceLanguage(): String = get(DeviceLanguage)

private fun Scope.provideResourceProvider(): ResourceProvider<PasswordsAccountEntry, SubscriptionChannel<PCloudPassAccountData>> {
    // Lazy defers resolving the SubscriptionManager until the first entry is requested, then
    // reuses that instance for every entry.
    val subscriptionManager = lazy { provideSubscriptionManager() }
    return ResourceContainer { accountEntry ->
        createUserInfoSubscription(
            subscriptionManager,
            accountEntry
        )
    }.trackAccountRemovals(get())
}

private fun Scope.provideSubscriptionManager(): SubscriptionManager {
    return get()
}

private fun Scope.createUserInfoSubscription(
    subscriptionManager: Lazy<SubscriptionManager>,
    accountEntry: PasswordsAccountEntry
): SubscriptionChannel<PCloudPassAccountData> {
    // The handler comes from the UserInfoSyncHandler factory, with the entry passed as its
    // parameter.
    return subscriptionManager.value.registerHandler(
        accountEntry = accountEntry,
        channel = userInfoChannel,
        handler = get<UserInfoSyncHandler> { createAccountEntryParameters(accountEntry) }
    )
}

private fun createAccountEntryParameters(account: PasswordsAccountEntry) =
    parametersOf(account)

/**
 * The entry must come from the resolution parameters, as createAccountEntryParameters supplies it;
 * the AccountManager is the shared singleton.
 */
private fun Scope.createUserInfoSyncHandler(parameters: ParametersHolder): UserInfoSyncHandler {
    return UserInfoSyncHandler(parameters.get<PasswordsAccountEntry>(), get<AccountManager>())
}

/**
 * Merges every factory registered in the multibinding into a single factory via Factory.of.
 */
private fun Scope.provideExternalAuthOperationFactory(): ExternalAuthOperation.Factory<PasswordsAccountEntry> {
    return ExternalAuthOperation.Factory.of(
        get<MultiBinding<ExternalAuthOperation.Factory<PasswordsAccountEntry>, Unit>>(
            multiBindingQualifier<ExternalAuthOperation.Factory<PasswordsAccountEntry>, Unit>()
        ).elements().keys
    )
}
