package com.jallevo.account

/**
 * A single-method interface, so a lambda can act as a provider, as map does.
 */
public fun interface ResourceProvider<T, R> {

    public fun get(key: T): R

    public companion object
}
