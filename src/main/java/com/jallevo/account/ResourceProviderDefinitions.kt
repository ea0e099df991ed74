package com.jallevo.account

import com.jallevo.plus
import org.koin.core.definition.Definition
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.ext.getFullName
import kotlin.reflect.KClass

/**
 * The qualifier a [ResourceProvider] from keys [K] to resources [V] is registered under: the type
 * pair `>K,V>`, joined to [root] when one is given.
 */
inline fun <reified K, reified V> resourceProviderQualifier(root: Qualifier? = null): Qualifier {
    val typeQualifier = named(">${K::class.getFullName()},${V::class.getFullName()}>")
    return root?.let { it + typeQualifier } ?: typeQualifier
}

/**
 * Registers a single [ResourceProvider] from [K] to [V] under [resourceProviderQualifier].
 */
inline fun <reified K, reified V> Module.singleResourceProvider(
    qualifier: Qualifier? = null,
    noinline definition: Definition<ResourceProvider<K, V>>,
): KoinDefinition<ResourceProvider<K, V>> =
    single(resourceProviderQualifier<K, V>(qualifier), definition = definition)

/**
 * Looks up the [ResourceProvider] that [singleResourceProvider] registered for [K] and [V].
 */
inline fun <reified K, reified V> Scope.getResourceProvider(qualifier: Qualifier? = null): ResourceProvider<K, V> =
    get(resourceProviderQualifier<K, V>(qualifier))

/** The [resourceProviderQualifier] of the providers from [K] to [V], as `ResourceProvider::class.qualifier<K, V>()`. */
inline fun <reified K, reified V> KClass<ResourceProvider<*, *>>.qualifier(): Qualifier = resourceProviderQualifier<K, V>()
