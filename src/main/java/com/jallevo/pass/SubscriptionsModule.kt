/*
 * Wires the password subscription machinery into Koin and offers helpers to declare and look up
 * subscription channels. The module registers the subscribe payload adapters and turns each
 * account's ApiComposer into a ChannelUpdateSource whose reads never time out. It also provides an
 * event-id store and the SubscriptionManager that combines them. Every helper builds a channel's
 * qualifier the same way: SubscriptionChannels, then the optional caller qualifier, then the
 * descriptor's channel name. That shared shape lets lookups find what the declaring helpers
 * registered. Scoped channels register a handler with the manager and unregister it when the
 * scope's CoroutineScope completes.
 */
package com.jallevo.pass

import com.jallevo.MultiBinding
import com.jallevo.Passwords
import com.jallevo.account.ResourceProvider
import com.jallevo.account.compose
import com.jallevo.account.observe
import com.jallevo.account.qualifier
import com.jallevo.account.singleResourceProvider
import com.jallevo.intoMap
import com.jallevo.intoSet
import com.jallevo.networking.api.ApiComposer
import com.jallevo.networking.serialization.TypeAdapter
import com.jallevo.pass.accounts.DiffEventIdStore
import com.jallevo.pass.accounts.NoSuchAccountException
import com.jallevo.pass.accounts.PasswordsAccountEntry
import com.jallevo.plus
import com.jallevo.utils.invokeOnCompletion
import com.jallevo.wrap
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.ScopeDSL
import org.koin.dsl.module
import org.koin.ext.getFullName

/**
 * Koin resolves these definitions lazily when they are first requested, so their order here does
 * not decide construction order.
 */
val subscriptionsModule: Module = module {

    // Type adapters for the subscription request and response payloads.
    intoMap<KClass<SubscribeRequest>, TypeAdapter<SubscribeRequest>>(
        SubscribeRequest::class,
        SubscribeRequest.TypeAdapter
    )
    intoMap<KClass<SubscribeResponse>, TypeAdapter<SubscribeResponse>>(
        SubscribeResponse::class,
        SubscribeResponse.TypeAdapter
    )

    // createSubscriptionManager later resolves this provider with the qualifier built from
    // PasswordsAccountEntry and ChannelUpdateSource.
    singleResourceProvider<PasswordsAccountEntry, ChannelUpdateSource> {
        createResourceProvider(this)
    }

    // Channel event data is kept in the DiffEventIdStore, reached through an adapter.
    single<ChannelEventDataStore> {
        createChannelEventDataStore(this)
    }

    single<SubscriptionManager> {
        createSubscriptionManager(this)
    }
}

private fun createResourceProvider(scope: Scope): ResourceProvider<PasswordsAccountEntry, ChannelUpdateSource> {
    // Passwords.plus can yield null; in that case the lookup falls back to the plain ApiComposer
    // provider qualifier.
    val resourceProviderQualifier =
        Passwords.plus(ResourceProvider::class.qualifier<PasswordsAccountEntry, ApiComposer>())
            ?: ResourceProvider::class.qualifier<PasswordsAccountEntry, ApiComposer>()

    val resourceProvider =
        scope.get<ResourceProvider<PasswordsAccountEntry, ApiComposer>>(qualifier = resourceProviderQualifier)
    // observe() returns null for providers that are not observable, and such a provider is
    // rejected with an IllegalArgumentException.
    val observableProvider = resourceProvider.observe()
        ?: throw IllegalArgumentException("${resourceProvider.javaClass} not an instance of ObservableResourceProvider.")

    // The first step ignores the account and only swaps in the long-polling client. The second
    // step builds each account's update source from that composer.
    return observableProvider
        .compose { _, apiComposer -> createPasswordsApiComposer(apiComposer) }
        .compose { accountEntry, composer -> createChannelUpdateSource(accountEntry, composer) }
}

// Channel subscriptions are long-polling requests, so reads must not time out.
private fun createPasswordsApiComposer(apiComposer: ApiComposer): ApiComposer {
    // Only the read timeout is set here; every other client setting is carried over through
    // newBuilder().
    val channelApiClient = apiComposer.apiClient().newBuilder()
        .readTimeout(0, TimeUnit.SECONDS)
        .create()

    return apiComposer.newBuilder()
        .apiClient(channelApiClient)
        .create()
}

private fun createChannelUpdateSource(accountEntry: PasswordsAccountEntry, composer: ApiComposer): ChannelUpdateSource {
    // The !! throws a NullPointerException if the composer returns no SubscribeApi implementation.
    return SubscribeApiChannelUpdateSource(accountEntry, composer.compose(SubscribeApi::class.java)!!)
}

private fun createChannelEventDataStore(scope: Scope): ChannelEventDataStore {
    return ChannelEventIdStoreAdapter(scope.get<DiffEventIdStore>())
}

/**
 * The middle argument is resolved from whatever type DefaultSubscriptionManager's constructor
 * expects in that position.
 */
private fun createSubscriptionManager(scope: Scope): SubscriptionManager = DefaultSubscriptionManager(
    scope.get<ChannelEventDataStore>(),
    scope.get(),
    scope.get(qualifier = ResourceProvider::class.qualifier<PasswordsAccountEntry, ChannelUpdateSource>()))

/**
 * @receiver the Scope to resolve the channels from.
 * @return the set of all channel descriptors configured for the given Scope.
 */
fun Scope.getScopedSubscriptionChannels(): Set<SubscriptionChannelDescriptor<*>> {
    // This must equal the qualifier built in markSubscriptionChannelHost and
    // scopedSubscriptionChannel, or the MultiBinding lookup fails.
    val channelsQualifier = scopeQualifier.plus(SubscriptionChannels)
    // The bound map's keys are the descriptors and its values are Unit, so only the key set is
    // returned.
    return get<MultiBinding<SubscriptionChannelDescriptor<*>, Unit>>(
        qualifier = wrap(
            named(SubscriptionChannelDescriptor::class.getFullName() + "->" + Unit::class.getFullName()),
            channelsQualifier
        )
    ).elements().keys
}

/**
 * Retrieves or creates the subscription channel matching the given descriptor for that user account
 * that is configured in the given scope.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Scope.getSubscriptionChannel(
    accountEntry: PasswordsAccountEntry,
    descriptor: SubscriptionChannelDescriptor<T>,
    qualifier: Qualifier? = null
): SubscriptionChannel<T> = getSubscriptionChannel(qualifier, accountEntry, descriptor) as SubscriptionChannel<T>

/**
 * Retrieves or creates the subscription channel of the given type for the scope's account entry.
 */
inline fun <T> Scope.getSubscriptionChannel(
    qualifier: Qualifier? = null,
    channel: SubscriptionChannelDescriptor<T>
): SubscriptionChannel<T> = getSubscriptionChannel(get<PasswordsAccountEntry>(), channel, qualifier)

/**
 * Retrieves or creates the subscription channel matching the given descriptor for that user account
 * that is configured in the given scope.
 */
fun Scope.getSubscriptionChannel(
    qualifier: Qualifier? = null,
    accountEntry: PasswordsAccountEntry,
    descriptor: SubscriptionChannelDescriptor<*>
): SubscriptionChannel<*> {
    // For caller qualifier q and channel name "chat", this yields SubscriptionChannels + q +
    // named("chat"). Without q it yields SubscriptionChannels + named("chat"). The declaring
    // helpers build the same form.
    val channelQualifier = (qualifier?.let { TypeQualifier(SubscriptionChannels::class).plus(it) }
        ?: TypeQualifier(SubscriptionChannels::class)).plus(named(descriptor.channelName))
    // The account entry is passed as a parameter because factory definitions read it from the
    // parameters. Scoped definitions take the account from their scope instead.
    return get<SubscriptionChannel<*>>(
        qualifier = channelQualifier,
        parameters = { parametersOf(accountEntry) }
    )
}

/**
 * Declares, in the root scope, the multibinding that collects the subscription channel descriptors
 * declared within the receiver's scope.
 */
fun ScopeDSL.markSubscriptionChannelHost() {
    // The qualifier and name built here must match the ones getScopedSubscriptionChannels uses to
    // read the binding.
    val channelsQualifier = scopeQualifier.plus(SubscriptionChannels)
    module.single(
        qualifier = wrap(
            named(SubscriptionChannelDescriptor::class.getFullName() + "->" + Unit::class.getFullName()),
            channelsQualifier
        )
    ) {
        // The binding collects the descriptor elements registered under channelsQualifier, which
        // scopedSubscriptionChannel adds through intoSet.
        MultiBinding<SubscriptionChannelDescriptor<*>, Unit>(
            this,
            SubscriptionChannelDescriptor::class,
            Unit::class,
            channelsQualifier
        )
    }
}

/**
 * Declares a scoped subscription channel whose sync handler stays registered until the scope's
 * coroutine scope completes.
 */
inline fun <reified T> ScopeDSL.scopedSubscriptionChannel(
    channel: SubscriptionChannelDescriptor<T>,
    qualifier: Qualifier? = null,
    noinline tagProvider: () -> String = { UUID.randomUUID().toString() },
    noinline handlerProvider: Scope.() -> SubscriptionChannelSyncHandler<T>
): KoinDefinition<SubscriptionChannel<T>> {
    val channelsQualifier = scopeQualifier.plus(SubscriptionChannels)
    // Each declared channel adds its descriptor to the set that getScopedSubscriptionChannels
    // later reads.
    module.intoSet<SubscriptionChannelDescriptor<*>>(channelsQualifier, channel)
    val channelQualifier = (qualifier?.let { TypeQualifier(SubscriptionChannels::class).plus(it) }
        ?: TypeQualifier(SubscriptionChannels::class)).plus(named(channel.channelName))
    // A scoped definition builds one channel per scope instance, so registration happens once per
    // scope.
    return scoped(qualifier = channelQualifier) {
        val coroutineScope = get<CoroutineScope>()
        val subscriptionManager = get<SubscriptionManager>()
        val accountEntry: PasswordsAccountEntry = get<PasswordsAccountEntry>()

        // The same handler and tag must reach both registerHandler and unregisterHandler. With the
        // default random UUID tag, each scope instance gets its own tag.
        val handler = handlerProvider(this)
        val tag = tagProvider()
        // Only NoSuchAccountException is turned into an Invalid channel that carries the error.
        // Any other exception propagates out of the definition.
        val subscriptionChannel = try {
            subscriptionManager
                .registerHandler(
                    accountEntry = accountEntry,
                    channel = channel,
                    handler = handler,
                    tag = tag
                )
        } catch (e: NoSuchAccountException) {
            SubscriptionChannel.Invalid(channel, e)
        }

        // Unregistration is scheduled even when registration failed with NoSuchAccountException.
        coroutineScope.invokeOnCompletion {
            subscriptionManager.unregisterHandler(
                accountEntry = accountEntry,
                channel = channel,
                handler = handler,
                tag = tag
            )
        }

        // The channel, valid or Invalid, is the scoped instance handed to callers.
        subscriptionChannel
    }
}

/**
 * Declares a factory of subscription channels, created for the account entry passed as parameter.
 */
inline fun <reified T> Module.subscriptionChannelFactory(
    channel: SubscriptionChannelDescriptor<T>,
    qualifier: Qualifier? = null,
    noinline factory: Scope.(PasswordsAccountEntry, SubscriptionManager) -> SubscriptionChannel<T>
): KoinDefinition<SubscriptionChannel<T>> {
    val channelQualifier = (qualifier?.let { TypeQualifier(SubscriptionChannels::class).plus(it) }
        ?: TypeQualifier(SubscriptionChannels::class)).plus(named(channel.channelName))
    // A factory makes a new channel on each request. The caller must supply the account entry as a
    // parameter, as getSubscriptionChannel does.
    return this.factory(qualifier = channelQualifier) { parametersHolder ->
        val accountEntry: PasswordsAccountEntry = parametersHolder.get()
        val subscriptionManager = get<SubscriptionManager>()
        // The supplied lambda decides how the channel is built, for example whether it registers
        // with the manager.
        factory(this, accountEntry, subscriptionManager)
    }
}
