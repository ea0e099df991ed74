@file:JvmName("KoinMultibindingsKt")

package com.jallevo

import java.util.concurrent.atomic.AtomicLong
import org.koin.core.Koin
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.StringQualifier
import org.koin.core.scope.Scope

/**
 * Appends [qualifier] to this qualifier's value, or returns this qualifier when [qualifier] is null.
 */
fun Qualifier.wrap(qualifier: Qualifier?) =
            qualifier?.let { StringQualifier("${value}:${qualifier.value}") } ?: this

/**
 * Declares the shared [MultiBinding] holding all map entries bound with [intoMap].
 */
inline fun <reified K : Any, reified V : Any> Module.declareMap(qualifier: Qualifier? = null): KoinDefinition<MultiBinding<K, V>> =
    single(multibindingQualifier<K, V>().wrap(qualifier)) { MultiBinding(this, K::class, V::class, qualifier) }

/**
 * Declares the shared [MultiBinding] holding all set elements bound with [intoSet].
 */
inline fun <reified T : Any> Module.declareSet(qualifier: Qualifier? = null): KoinDefinition<MultiBinding<T, Unit>> =
    declareMap<T, Unit>(qualifier)

/**
 * Every contributor registers itself at startup, so this returns all entries bound with intoMap
 * for the same types and qualifier.
 */
inline fun <reified K : Any, reified V : Any> Koin.getMapElements(qualifier: Qualifier? = null): Map<K, V> =
    get<MultiBinding<K, V>>(multibindingQualifier<K, V>().wrap(qualifier)).elements()

inline fun <reified T : Any> Koin.getSetElements(qualifier: Qualifier? = null): Set<T> =
    getMapElements<T, Unit>(qualifier).keys

inline fun <reified K : Any, reified V : Any> Scope.getMapElements(qualifier: Qualifier? = null): Map<K, V> =
    get<MultiBinding<K, V>>(multibindingQualifier<K, V>().wrap(qualifier)).elements()

/**
 * Set elements are stored as map keys with Unit values.
 */
inline fun <reified T : Any> Scope.getSetElements(qualifier: Qualifier? = null): Set<T> =
    getMapElements<T, Unit>(qualifier).keys

/**
 * Binds the value created by [definition] under [key] into the map multibinding.
 * The value itself is also registered as a factory under its own provider qualifier.
 */
inline fun <reified K : Any, reified V : Any> Module.intoMap(
    qualifier: Qualifier? = null,
    key: K,
    noinline definition: Scope.(K) -> V
) {
    // Captured by the definition below, so the MultiBinding is looked up at most once.
    var multibinding: MultiBinding<K, V>? = null
    val providerQualifier = multibindingProviderQualifier<K, V>()
    // Same qualifier as the single below; Koin tells them apart by type (V here, Pair<K, V>
    // there).
    factory(providerQualifier) { definition(key) }
    // Created at start so the provider registers itself before elements() is first called; a lazy
    // single would be missed.
    single(providerQualifier, createdAtStart = true) {
        checkIsRoot()
        val binding = multibinding
            ?: get<MultiBinding<K, V>>(multibindingQualifier<K, V>().wrap(qualifier)).also { multibinding = it }
        // Registers the provider before the pair is built, and the pair is built only on the
        // factory-made value.
        binding.addProvider(providerQualifier)
        key to get<V>(providerQualifier)
    }
}

inline fun <reified K : Any, reified V : Any> Module.intoMap(qualifier: Qualifier? = null, key: K, value: V) =
    intoMap<K, V>(qualifier, key) { value }

/**
 * The two-argument form the API modules call, so a lone key and value are not taken for the qualifier.
 */
inline fun <reified K : Any, reified V : Any> Module.intoMap(key: K, value: V) =
    intoMap<K, V>(null, key) { value }

/**
 * Binds the value created by [definition] into the set multibinding.
 * The value itself is also registered as a factory under its own provider qualifier.
 */
inline fun <reified T : Any> Module.intoSet(qualifier: Qualifier? = null, noinline definition: Scope.() -> T) {
    var multibinding: MultiBinding<T, Unit>? = null
    val providerQualifier = multibindingProviderQualifier<T, Unit>()
    factory(providerQualifier) { definition() }
    single(providerQualifier, createdAtStart = true) {
        checkIsRoot()
        val binding = multibinding
            ?: get<MultiBinding<T, Unit>>(multibindingQualifier<T, Unit>().wrap(qualifier)).also { multibinding = it }
        binding.addProvider(providerQualifier)
        // Equal elements give equal keys, which elements() rejects as a duplicate binding.
        get<T>(providerQualifier) to Unit
    }
}

inline fun <reified T : Any> Module.intoSet(qualifier: Qualifier? = null, value: T) =
    intoSet<T>(qualifier) { value }

/**
 * Qualifier of the [MultiBinding] for the given key and value types.
 */
inline fun <reified K : Any, reified V : Any> multibindingQualifier(): Qualifier =
    StringQualifier("${K::class.java.name}->${V::class.java.name}")

/**
 * Unique qualifier of a single provider contributing to the [MultiBinding] of the given types.
 */
inline fun <reified K : Any, reified V : Any> multibindingProviderQualifier(ref: Long = nextProviderId.getAndIncrement()): StringQualifier =
    StringQualifier("${multibindingQualifier<K, V>().value}:${ref}")

@PublishedApi
internal val nextProviderId: AtomicLong = AtomicLong(0L)

/**
 * Throws [IllegalStateException] when this [Scope] is not the root scope; multibindings only live there.
 */
fun Scope.checkIsRoot() = check(isRoot) { "Cannot create multibindings outside the root scope." }
