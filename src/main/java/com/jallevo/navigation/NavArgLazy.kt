package com.jallevo.navigation

import android.os.Bundle

/**
 * Cold lazy delegate returning the value of the [argument] using lazy initialization.
 */
fun <T> navArg(
    argument: Argument<T>,
    arguments: (Argument<T>) -> Bundle?,
): Lazy<T> = lazy {
    // A null bundle becomes Bundle.EMPTY so read always gets a Bundle. The lookup runs only on
    // first access.
    val bundle = arguments(argument) ?: Bundle.EMPTY
    argument.read(bundle) as T
}
