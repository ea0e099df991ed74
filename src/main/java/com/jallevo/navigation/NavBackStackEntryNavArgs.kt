package com.jallevo.navigation

import android.os.Bundle
import androidx.navigation.NavBackStackEntry

/**
 * Cold lazy delegate returning the value of the [argument] using lazy initialization.
 */
fun <T> NavBackStackEntry.navArg(
    argument: Argument<T>,
): Lazy<T> = lazy {
    // Runs only on first access. A missing bundle for an optional argument is read as
    // Bundle.EMPTY.
    val bundle = navArgsBundle(argument) ?: Bundle.EMPTY
    argument.read(bundle) as T
}

/**
 * Get the arguments [Bundle] of this entry for the given navigation [argument].
 *
 * @throws [IllegalStateException] if the [argument] is required and this entry has no arguments.
 */
private fun NavBackStackEntry.navArgsBundle(argument: Argument<*>): Bundle? {
    // Only a required argument makes a missing arguments bundle an error. Optional ones fall back
    // to null.
    return if (argument.isRequired) {
        arguments ?: throw IllegalStateException("$this has null arguments.")
    } else {
        arguments
    }
}
