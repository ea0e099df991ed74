/*
 * Chainable helpers that run an action only for the matching change kind, then return the same
 * change for further calls.
 */
@file:JvmName("ResourceProviderChangeKt")

package com.jallevo.account

public inline fun <R> ResourceProviderChange<R>.onCreate(action: (R) -> Unit): ResourceProviderChange<R> {
    if (isCreation) {
        action(valueOrThrow())
    }
    return this
}

public inline fun <R> ResourceProviderChange<R>.onRemove(action: () -> Unit): ResourceProviderChange<R> {
    if (isRemoval) {
        action()
    }
    return this
}
