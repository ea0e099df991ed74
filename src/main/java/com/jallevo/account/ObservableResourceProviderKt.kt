/*
 * Helpers that narrow a ResourceProvider to its observable form by a cast, with a fallback or an
 * exception, and build a cached, mapped container that drops entries whose source key is removed.
 */
@file:JvmName("ObservableResourceProviderKt")

package com.jallevo.account

import com.jallevo.utils.Disposable

/**
 * Returns null rather than throwing when the provider does not implement the observable interface.
 */
public fun <T, R> ResourceProvider<T, R>.observe(): ObservableResourceProvider<T, R>? {
    return this as? ObservableResourceProvider<T, R>
}

public fun <T, R> ResourceProvider<T, R>.observeOr(
    action: (ResourceProvider<T, R>) ->
    ObservableResourceProvider<T, R>
): ObservableResourceProvider<T, R> {
    return observe() ?: action(this)
}

public fun <T, R> ResourceProvider<T, R>.observeOrThrow(
    message: (ResourceProvider<T, R>) -> String = {
        "${it.javaClass} not an instance of ObservableResourceProvider."
    }
): ObservableResourceProvider<T, R> {
    return observe() ?: throw IllegalArgumentException(message(this))
}

@JvmOverloads
public fun <T, R1, R2> ObservableResourceProvider<T, R1>.compose(
    keepKeyReferences: Boolean = true,
    invokeObserversSynchronously: Boolean = false,
    disposeFunction: DisposeFunction<T, R2>? = null,
    mapFunction: MapFunction<T, R1, R2>
): ResourceContainer<T, R2> {
    // The mapped provider is wrapped by cache, then the container subscribes to this source so a
    // removal upstream also removes the cached key; the Disposable from trackRemovals is
    // discarded.
    return cache(
        provider = map(mapFunction),
        keepKeyReferences = keepKeyReferences,
        invokeObserversSynchronously = invokeObserversSynchronously,
        disposeFunction = disposeFunction
    ).also { it.trackRemovals(this) }
}

/**
 * Only removal changes act; any other change leaves this provider untouched.
 */
public fun <T> MutableResourceProvider<T, *>.trackRemovals(provider: ObservableResourceProvider<T, *>): Disposable {
    return provider.invokeOnChange { _, key, change ->
        if (change.isRemoval) {
            remove(key)
        }
    }
}
