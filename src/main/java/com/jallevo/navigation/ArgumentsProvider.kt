/*
 * Collects argument values; `provider[arg] = value` delegates to by.
 */
package com.jallevo.navigation

interface ArgumentsProvider {
    infix fun <T> Argument<T>.by(value: T)
}

operator fun <T> ArgumentsProvider.set(argument: Argument<T>, value: T) {
    argument.by(value)
}
