/*
 * Builds and composes resource providers. create wraps a plain function, and every cache and
 * cached overload fills in defaults and ends in the four-argument cache that builds a
 * ResourceContainer. map and combine derive new providers that store nothing, so each get on them
 * calls the source providers again; only cached keeps the values.
 */
@file:JvmName("ResourceProviders")

package com.jallevo.account

public fun <T, R> create(factoryFunction: (T) -> R): ResourceProvider<T, R> {
    return object : ResourceProvider<T, R> {
        override fun get(key: T): R {
            return factoryFunction(key)
        }
    }
}

/**
 * Defaults: strong key references, listeners run after the lock, and no dispose callback.
 */
public fun <T, R> cache(provider: ResourceProvider<T, R>): ResourceContainer<T, R> {
    return cache(
            keepKeyReferences = true,
            invokeObserversSynchronously = false,
            disposeFunction = null,
            provider
    )
}

public fun <T, R> cache(
        keepKeyReferences: Boolean,
        provider: ResourceProvider<T, R>
): ResourceContainer<T, R> {
    return cache(
            keepKeyReferences = keepKeyReferences,
            invokeObserversSynchronously = false,
            disposeFunction = null,
            provider
    )
}

public fun <T, R> cache(
        keepKeyReferences: Boolean,
        invokeObserversSynchronously: Boolean,
        provider: ResourceProvider<T, R>
): ResourceContainer<T, R> {
    return cache(
            keepKeyReferences = keepKeyReferences,
            invokeObserversSynchronously = invokeObserversSynchronously,
            disposeFunction = null,
            provider
    )
}

public fun <T, R> cache(
        keepKeyReferences: Boolean,
        invokeObserversSynchronously: Boolean,
        disposeFunction: ((T, R) -> Unit)?,
        provider: ResourceProvider<T, R>
): ResourceContainer<T, R> {
    // The factory lambda ignores the container receiver and simply delegates to the provider.
    return ResourceContainer(
            keepKeyReferences = keepKeyReferences,
            invokeObserversSynchronously = invokeObserversSynchronously,
            disposeFunction = disposeFunction, resourceFactory = { key -> provider.get(key) }
    )
}

public fun <T, R> ResourceProvider<T, R>.cached(): ResourceContainer<T, R> {
    return cache(this)
}

public fun <T, R> ResourceProvider<T, R>.cached(keepKeyReferences: Boolean): ResourceContainer<T, R> {
    return cache(keepKeyReferences, this)
}

/**
 * JvmOverloads adds a Java overload without the dispose argument, which then defaults to null.
 */
@JvmOverloads
public fun <T, R> ResourceProvider<T, R>.cached(
        keepKeyReferences: Boolean,
        invokeObserversSynchronously: Boolean,
        disposeFunction: ((T, R) -> Unit)? = null
): ResourceContainer<T, R> {
    return cache(
            keepKeyReferences = keepKeyReferences,
            invokeObserversSynchronously = invokeObserversSynchronously,
            disposeFunction,
            this
    )
}

public fun <T, R, M> ResourceProvider<T, R>.map(mapFunction: (T, R) -> M): ResourceProvider<T, M> {
    // Inside a SAM lambda there is no this for the new provider, so get resolves to the receiver's
    // get; the mapping runs on every call.
    return ResourceProvider { key -> mapFunction(key, get(key)) }
}

public fun <T, R1, R2, R> combine(
        provider1: ResourceProvider<T, R1>,
        provider2: ResourceProvider<T, R2>,
        combineFunction: (T, R1, R2) -> R
): ResourceProvider<T, R> {
    return object : ResourceProvider<T, R> {
        override fun get(key: T): R {
            // Providers are queried in argument order, first then second, once each per call.
            return combineFunction(
                    key,
                    provider1.get(key),
                    provider2.get(key)
            )
        }
    }
}

public fun <T, R1, R2, R> ResourceProvider<T, R1>.combineWith(
        provider: ResourceProvider<T, R2>,
        combineFunction: (T, R1, R2) -> R
): ResourceProvider<T, R> {
    return object : ResourceProvider<T, R> {
        override fun get(key: T): R {
            // Qualified with the label because an unqualified get here would call this anonymous
            // object's own get and recurse.
            return combineFunction(
                    key,
                    this@combineWith.get(key),
                    provider.get(key)
            )
        }
    }
}

public fun <T, R1, R2, R3, R> combine(
        provider1: ResourceProvider<T, R1>,
        provider2: ResourceProvider<T, R2>,
        provider3: ResourceProvider<T, R3>,
        combineFunction: (T, R1, R2, R3) -> R
): ResourceProvider<T, R> {
    return object : ResourceProvider<T, R> {
        override fun get(key: T): R {
            // Example: combine(a, b, c) { k, x, y, z -> ... } calls a, b and c for key k in that
            // order, then calls the function with all three results.
            return combineFunction(
                    key,
                    provider1.get(key),
                    provider2.get(key),
                    provider3.get(key)
            )
        }
    }
}
