package com.jallevo.account

/**
 * A single-method interface, so a lambda can act as a provider, as map does.
 */
public fun interface ResourceProvider<T, R> {

    public operator fun get(key: T): R

    public companion object
}

/**
 * Releases a resource that a [ResourceContainer] drops for a key.
 */
public typealias DisposeFunction<T, R> = (key: T, resource: R) -> Unit

/**
 * Maps a provider's resource for a key into another resource.
 */
public typealias MapFunction<T, R, M> = (key: T, resource: R) -> M
