package com.jallevo.navigation

import android.app.Activity
import android.content.Intent
import android.os.Bundle

/**
 * Lazily reads an [Argument] value from the extras of the [Activity]'s [Intent].
 *
 * Useful to get a [Destination] argument, from a host [Activity]'s [Intent].
 */
fun <T : Any> Activity.navArg(argument: Argument<T?>): Lazy<T?> {
    // The intent is read on first access to the Lazy, not when navArg is called.
    return lazy {
        // For optional arguments, missing extras become an empty Bundle, so read falls back to
        // default or null.
        val bundle = navArgsBundle(argument) ?: Bundle.EMPTY
        argument.read(bundle)
    }
}

private fun Activity.navArgsBundle(argument: Argument<*>): Bundle? {
    val intent = checkNotNull(this.intent) {
        "Activity $this has a null Intent"
    }

    // Required arguments throw IllegalStateException when the intent carries no extras.
    return if (argument.isRequired) {
        checkNotNull(intent.extras) {
            "Activity $this has null extras in $intent"
        }
    } else {
        intent.extras
    }
}
