/*
 * Builds a Koin module that gathers serialization pieces (type adapters, type aliases, adapter
 * factories, and per-location providers of adapters and factories) into multibindings, then
 * assembles Transformers from them. Each register* call declares a factory and an eager single
 * under a fresh qualifier. When that single is created, it looks up its multibinding and adds its
 * qualifier there. The get* extensions read the multibindings back by the same name-plus-qualifier
 * key, so a registration is only seen by a reader passing the same qualifier. The Global builder
 * is filled from the unqualified collections, and the per-location provider adds location-bound
 * pieces before building.
 */
package com.jallevo

import com.jallevo.account.ResourceContainer
import com.jallevo.account.ResourceProvider
import com.jallevo.networking.location.ServiceLocation
import com.jallevo.networking.serialization.Transformer
import com.jallevo.networking.serialization.TypeAdapter
import com.jallevo.networking.serialization.TypeAdapterFactory
import com.jallevo.networking.serialization.adapters.TimestampDateTypeAdapterFactory
import kotlin.reflect.KClass
import org.koin.core.module.Module
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import org.koin.ext.getFullName

/**
 * Each multibinding is a single keyed by a name built from its key and value type names, wrapped
 * with an optional qualifier. The register* and get* functions below rebuild the same strings, so
 * renaming one key means changing it in every place it is built.
 */
public val serializationModule: Module = module {
    // Map from class to adapter with no extra qualifier. getTypeAdapters() and registerTypeAdapter
    // without a qualifier both build this same key.
    single<MultiBinding<KClass<*>, TypeAdapter<*>>>(
        wrap(named("${KClass::class.getFullName()}->${TypeAdapter::class.getFullName()}"), null)
    ) { MultiBinding(this, KClass::class, TypeAdapter::class, null) }

    val typeAdapterQualifier = TypeQualifier(TypeAdapter::class)
    // Map from class to per-location adapter provider. Its qualifier is
    // TypeQualifier(TypeAdapter), the same one getTypeAdapterProviders and
    // registerTypeAdapterProvider fold the caller's qualifier into.
    single<MultiBinding<KClass<*>, ResourceProvider<ServiceLocation, TypeAdapter<*>>>>(
        wrap(named("${KClass::class.getFullName()}->${ResourceProvider::class.getFullName()}"), typeAdapterQualifier)
    ) { MultiBinding(this, KClass::class, ResourceProvider::class, typeAdapterQualifier) }

    val typeAdapterFactoryQualifier = TypeQualifier(TypeAdapterFactory::class)
    // Set of per-location factory providers, held as a map whose values are all Unit; readers take
    // only its keys.
    single<MultiBinding<ResourceProvider<ServiceLocation, TypeAdapterFactory>, Unit>>(
        wrap(named("${ResourceProvider::class.getFullName()}->${Unit::class.getFullName()}"), typeAdapterFactoryQualifier)
    ) { MultiBinding(this, ResourceProvider::class, Unit::class, typeAdapterFactoryQualifier) }

    // Maps one class to another, read back by getTypeAliases and filled by registerTypeAlias.
    val typeAliasQualifier = TypeQualifier(TypeAlias::class)
    single<MultiBinding<KClass<*>, KClass<*>>>(
        wrap(named("${KClass::class.getFullName()}->${KClass::class.getFullName()}"), typeAliasQualifier)
    ) { MultiBinding(this, KClass::class, KClass::class, typeAliasQualifier) }

    // These calls pick the one-argument overloads, because in the qualifier-first forms a lone
    // positional argument would bind to the qualifier. Their eager singles look up the
    // multibinding only when created, so the factory set declared just below is already defined by
    // then.
    registerTypeAdapterFactory(TimestampDateTypeAdapterFactory())
    registerTypeAdapter(Base64ByteStringTypeAdapter)

    // Set of global adapter factories, again stored with Unit values. getTypeAdapterFactories
    // returns its keys.
    single<MultiBinding<TypeAdapterFactory, Unit>>(
        wrap(named("${TypeAdapterFactory::class.getFullName()}->${Unit::class.getFullName()}"), null)
    ) { MultiBinding(this, TypeAdapterFactory::class, Unit::class, null) }

    // A factory, so each get runs Transformer.create() again and fills it from the unqualified
    // adapter map, alias map and factory set.
    factory<Transformer.Builder>(Global) {
        Transformer.create().apply {
            // Map keys are KClass while the builder takes Java classes, hence .java on each key
            // and alias target.
            for ((key, value) in getTypeAdapters()) addTypeAdapter(key.java, value)
            for ((key, value) in getTypeAliases()) addTypeAlias(key.java, value.java)
            for (factory in getTypeAdapterFactories()) addTypeAdapterFactory(factory)
        }
    }

    single<ResourceProvider<ServiceLocation, Transformer>>(
        named(">${ServiceLocation::class.getFullName()},${Transformer::class.getFullName()}>")
    ) {
        // A transformer per service location, built from the globally registered adapters and the location-bound providers
        ResourceContainer { location ->
            val builder = this@single.get<Transformer.Builder>(Global)
            // Location-bound factories and adapters are resolved for this location and added after
            // the global ones the Global factory already put in. Each provider's get(location)
            // result goes into that location's transformer.
            for (provider in this@single.getTypeAdapterFactoryProviders()) {
                builder.addTypeAdapterFactory(provider.get(location))
            }
            for ((key, value) in this@single.getTypeAdapterProviders()) {
                builder.addTypeAdapter(key.java, value.get(location))
            }
            builder.build()
        }
    }
}

/**
 * Reified shorthand: getTypeAdapter<Foo>() passes Foo::class.java to Transformer's Class-taking
 * getTypeAdapter.
 */
public inline fun <reified T : Any> Transformer.getTypeAdapter(): TypeAdapter<T> {
    return getTypeAdapter(T::class.java)
}

/**
 * With a null qualifier this builds exactly the key declared in serializationModule. It therefore
 * returns the factories added by registerTypeAdapterFactory without a qualifier.
 */
public fun Scope.getTypeAdapterFactories(qualifier: Qualifier? = null): Set<TypeAdapterFactory> {
    return get<MultiBinding<TypeAdapterFactory, Unit>>(
        wrap(named("${TypeAdapterFactory::class.getFullName()}->${Unit::class.getFullName()}"), qualifier)
    ).elements().keys
}

public fun Scope.getTypeAdapterFactoryProviders(qualifier: Qualifier? = null): Set<ResourceProvider<ServiceLocation, TypeAdapterFactory>> {
    // The caller's qualifier is first folded into TypeQualifier(TypeAdapterFactory), matching the
    // setQualifier that registerTypeAdapterFactoryProvider builds from the same argument.
    val setQualifier = wrap(TypeQualifier(TypeAdapterFactory::class), qualifier)
    return get<MultiBinding<ResourceProvider<ServiceLocation, TypeAdapterFactory>, Unit>>(
        wrap(named("${ResourceProvider::class.getFullName()}->${Unit::class.getFullName()}"), setQualifier)
    ).elements().keys
}

public fun Scope.getTypeAdapterProviders(qualifier: Qualifier? = null): Map<KClass<*>, ResourceProvider<ServiceLocation, TypeAdapter<*>>> {
    // Nested the same way as registerTypeAdapterProvider's mapQualifier, so a provider registered
    // with qualifier Q is found by passing Q here.
    val mapQualifier = wrap(TypeQualifier(TypeAdapter::class), qualifier)
    return get<MultiBinding<KClass<*>, ResourceProvider<ServiceLocation, TypeAdapter<*>>>>(
        wrap(named("${KClass::class.getFullName()}->${ResourceProvider::class.getFullName()}"), mapQualifier)
    ).elements()
}

/**
 * Returns the whole adapter map. Keys are the reified types given at registration, not the
 * adapters' runtime classes.
 */
public fun Scope.getTypeAdapters(qualifier: Qualifier? = null): Map<KClass<*>, TypeAdapter<*>> {
    return get<MultiBinding<KClass<*>, TypeAdapter<*>>>(
        wrap(named("${KClass::class.getFullName()}->${TypeAdapter::class.getFullName()}"), qualifier)
    ).elements()
}

public fun Scope.getTypeAliases(qualifier: Qualifier? = null): Map<KClass<*>, KClass<*>> {
    // Folds the caller's qualifier into TypeQualifier(TypeAlias), as registerTypeAlias does.
    val mapQualifier = wrap(TypeQualifier(TypeAlias::class), qualifier)
    return get<MultiBinding<KClass<*>, KClass<*>>>(
        wrap(named("${KClass::class.getFullName()}->${KClass::class.getFullName()}"), mapQualifier)
    ).elements()
}

// Each entry is declared under its own provider qualifier; an eager single adds that provider to the multibinding.
public inline fun <reified T : Any> Module.registerTypeAdapter(qualifier: Qualifier? = null, adapter: TypeAdapter<T>) {
    // The key comes from the reified T, so registerTypeAdapter<Foo>(qualifier, a) files the
    // adapter under Foo::class whatever a's runtime class is.
    val key = T::class
    val definition: Scope.(KClass<T>) -> TypeAdapter<T> = { adapter }
    var multibinding: MultiBinding<KClass<*>, TypeAdapter<*>>? = null
    // A fresh id per call gives each registration its own qualifier, so two adapters for one class
    // do not collide on one definition key. If the counter yields 7, the name ends in "@7".
    val providerId = nextProviderId.getAndIncrement()
    val providerQualifier = wrap(
        named("${KClass::class.getFullName()}->${TypeAdapter::class.getFullName()}@$providerId"),
        qualifier
    )

    // The factory and the single share providerQualifier; Koin tells them apart by their bound
    // types, TypeAdapter and Pair.
    factory<TypeAdapter<T>>(providerQualifier) {
        definition(this, key)
    }

    // Eager, so this body runs at start: it resolves the adapter through the factory above and
    // adds providerQualifier to the multibinding. Without that creation, the adapter would never
    // be added to the multibinding.
    single<Pair<KClass<T>, TypeAdapter<T>>>(providerQualifier, createdAtStart = true) {
        // Looked up with the caller's plain qualifier, matching the key getTypeAdapters(qualifier)
        // reads.
        multibinding = get<MultiBinding<KClass<*>, TypeAdapter<*>>>(
            wrap(named("${KClass::class.getFullName()}->${TypeAdapter::class.getFullName()}"), qualifier)
        )
        val value = get<TypeAdapter<T>>(providerQualifier)
        multibinding!!.addProvider(providerQualifier)
        key to value
    }
}

public inline fun <reified T : Any> Module.registerTypeAdapterProvider(
    qualifier: Qualifier? = null,
    provider: ResourceProvider<ServiceLocation, TypeAdapter<T>>
) {
    val key = T::class
    // Unlike registerTypeAdapter, the qualifier is folded into TypeQualifier(TypeAdapter) first.
    // That mapQualifier is used both for this provider's own qualifier and for the multibinding
    // lookup.
    val mapQualifier = wrap(TypeQualifier(TypeAdapter::class), qualifier)
    val definition: Scope.(KClass<T>) -> ResourceProvider<ServiceLocation, TypeAdapter<T>> = { provider }
    var multibinding: MultiBinding<KClass<*>, ResourceProvider<ServiceLocation, TypeAdapter<*>>>? = null
    val providerId = nextProviderId.getAndIncrement()
    val providerQualifier = wrap(
        named("${KClass::class.getFullName()}->${ResourceProvider::class.getFullName()}@$providerId"),
        mapQualifier
    )

    factory<ResourceProvider<ServiceLocation, TypeAdapter<T>>>(providerQualifier) {
        definition(this, key)
    }

    // Same eager pattern: resolving at start is what puts the provider under T::class in the map
    // that the per-location Transformer provider iterates.
    single<Pair<KClass<T>, ResourceProvider<ServiceLocation, TypeAdapter<T>>>>(providerQualifier, createdAtStart = true) {
        multibinding = get<MultiBinding<KClass<*>, ResourceProvider<ServiceLocation, TypeAdapter<*>>>>(
            wrap(named("${KClass::class.getFullName()}->${ResourceProvider::class.getFullName()}"), mapQualifier)
        )
        val value = get<ResourceProvider<ServiceLocation, TypeAdapter<T>>>(providerQualifier)
        multibinding!!.addProvider(providerQualifier)
        key to value
    }
}

public inline fun <reified T : Any, reified R : Any> Module.registerTypeAlias(qualifier: Qualifier? = null) {
    val mapQualifier = wrap(TypeQualifier(TypeAlias::class), qualifier)
    val key = T::class
    // Both classes come from reified arguments: registerTypeAlias<A, B>() records A mapped to
    // B::class. The builder factory then passes both to addTypeAlias as Java classes.
    val definition: Scope.(KClass<T>) -> KClass<R> = { R::class }
    var multibinding: MultiBinding<KClass<*>, KClass<*>>? = null
    val providerId = nextProviderId.getAndIncrement()
    val providerQualifier = wrap(
        named("${KClass::class.getFullName()}->${KClass::class.getFullName()}@$providerId"),
        mapQualifier
    )

    factory<KClass<R>>(providerQualifier) {
        definition(this, key)
    }

    single<Pair<KClass<T>, KClass<R>>>(providerQualifier, createdAtStart = true) {
        multibinding = get<MultiBinding<KClass<*>, KClass<*>>>(
            wrap(named("${KClass::class.getFullName()}->${KClass::class.getFullName()}"), mapQualifier)
        )
        val value = get<KClass<R>>(providerQualifier)
        multibinding!!.addProvider(providerQualifier)
        key to value
    }
}

/**
 * Factories carry no class key, so each is paired with Unit and the multibinding acts as a set.
 */
public fun Module.registerTypeAdapterFactory(qualifier: Qualifier? = null, factory: TypeAdapterFactory) {
    val definition: Scope.() -> TypeAdapterFactory = { factory }
    var multibinding: MultiBinding<TypeAdapterFactory, Unit>? = null
    val providerId = nextProviderId.getAndIncrement()
    val providerQualifier = wrap(
        named("${TypeAdapterFactory::class.getFullName()}->${Unit::class.getFullName()}@$providerId"),
        qualifier
    )

    factory<TypeAdapterFactory>(providerQualifier) {
        definition(this)
    }

    single<Pair<TypeAdapterFactory, Unit>>(providerQualifier, createdAtStart = true) {
        multibinding = get<MultiBinding<TypeAdapterFactory, Unit>>(
            wrap(named("${TypeAdapterFactory::class.getFullName()}->${Unit::class.getFullName()}"), qualifier)
        )
        val value = get<TypeAdapterFactory>(providerQualifier)
        multibinding!!.addProvider(providerQualifier)
        value to Unit
    }
}

/**
 * Takes a definition run in the Koin scope rather than a ready object, so the provider can get
 * other dependencies. The factory evaluates it on each resolve of its qualifier.
 */
public fun Module.registerTypeAdapterFactoryProvider(
    qualifier: Qualifier? = null,
    definition: Scope.() -> ResourceProvider<ServiceLocation, TypeAdapterFactory>
) {
    val setQualifier = wrap(TypeQualifier(TypeAdapterFactory::class), qualifier)
    var multibinding: MultiBinding<ResourceProvider<ServiceLocation, TypeAdapterFactory>, Unit>? = null
    val providerId = nextProviderId.getAndIncrement()
    val providerQualifier = wrap(
        named("${ResourceProvider::class.getFullName()}->${Unit::class.getFullName()}@$providerId"),
        setQualifier
    )

    factory<ResourceProvider<ServiceLocation, TypeAdapterFactory>>(providerQualifier) {
        definition(this)
    }

    // At start this resolves the definition once through the factory and adds the qualifier to the
    // set that getTypeAdapterFactoryProviders reads.
    single<Pair<ResourceProvider<ServiceLocation, TypeAdapterFactory>, Unit>>(providerQualifier, createdAtStart = true) {
        multibinding = get<MultiBinding<ResourceProvider<ServiceLocation, TypeAdapterFactory>, Unit>>(
            wrap(named("${ResourceProvider::class.getFullName()}->${Unit::class.getFullName()}"), setQualifier)
        )
        val value = get<ResourceProvider<ServiceLocation, TypeAdapterFactory>>(providerQualifier)
        multibinding!!.addProvider(providerQualifier)
        value to Unit
    }
}

/**
 * Same as the qualifier form with null, for one positional argument as in serializationModule.
 */
public inline fun <reified T : Any> Module.registerTypeAdapter(adapter: TypeAdapter<T>) {
    val key = T::class
    val definition: Scope.(KClass<T>) -> TypeAdapter<T> = { adapter }
    var multibinding: MultiBinding<KClass<*>, TypeAdapter<*>>? = null
    val providerId = nextProviderId.getAndIncrement()
    val providerQualifier = wrap(
        named("${KClass::class.getFullName()}->${TypeAdapter::class.getFullName()}@$providerId"),
        null
    )

    factory<TypeAdapter<T>>(providerQualifier) {
        definition(this, key)
    }

    single<Pair<KClass<T>, TypeAdapter<T>>>(providerQualifier, createdAtStart = true) {
        multibinding = get<MultiBinding<KClass<*>, TypeAdapter<*>>>(
            wrap(named("${KClass::class.getFullName()}->${TypeAdapter::class.getFullName()}"), null)
        )
        val value = get<TypeAdapter<T>>(providerQualifier)
        multibinding!!.addProvider(providerQualifier)
        key to value
    }
}

/**
 * One-argument form equal to passing a null qualifier, filling the set declared in
 * serializationModule.
 */
public fun Module.registerTypeAdapterFactory(factory: TypeAdapterFactory) {
    val definition: Scope.() -> TypeAdapterFactory = { factory }
    var multibinding: MultiBinding<TypeAdapterFactory, Unit>? = null
    val providerId = nextProviderId.getAndIncrement()
    val providerQualifier = wrap(
        named("${TypeAdapterFactory::class.getFullName()}->${Unit::class.getFullName()}@$providerId"),
        null
    )

    factory<TypeAdapterFactory>(providerQualifier) {
        definition(this)
    }

    single<Pair<TypeAdapterFactory, Unit>>(providerQualifier, createdAtStart = true) {
        multibinding = get<MultiBinding<TypeAdapterFactory, Unit>>(
            wrap(named("${TypeAdapterFactory::class.getFullName()}->${Unit::class.getFullName()}"), null)
        )
        val value = get<TypeAdapterFactory>(providerQualifier)
        multibinding!!.addProvider(providerQualifier)
        value to Unit
    }
}

/**
 * The two-argument form of [Qualifier.wrap] the registrations above call: [root] joined to [qualifier].
 */
public fun wrap(root: Qualifier, qualifier: Qualifier?): Qualifier = root.wrap(qualifier)
