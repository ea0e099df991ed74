package com.jallevo.compose

import androidx.compose.runtime.staticCompositionLocalOf

/**
 * A [staticCompositionLocalOf] error throwable adapter provider.
 */
val LocalErrorSpecProvider = staticCompositionLocalOf<ErrorStateSpec.Provider> {
    // Reading this local without providing a value throws IllegalStateException.
    error("Not set")
}

/**
 * Gets a [ErrorStateSpec.Provider] composed of all items in [errorAdapters].
 */
fun compose(errorAdapters: Iterable<ErrorStateSpec.Provider>): ErrorStateSpec.Provider {
    return CompositeErrorAdapter(errorAdapters)
}

/**
 * Maps and returns the [ErrorStateSpec] computed by this [ErrorStateSpec.Provider] using [action].
 */
inline fun ErrorStateSpec.Provider.map(
    crossinline action: ErrorStateSpec.() -> ErrorStateSpec
): ErrorStateSpec.Provider {
    // A null spec passes through unchanged, so action only runs on specs the wrapped provider
    // actually produced.
    return ErrorStateSpec.Provider { throwable ->
        val spec = invoke(throwable)
        if (spec != null) {
            action(spec)
        } else {
            null
        }
    }
}

/**
 * Gets a [ErrorStateSpec.Provider] composed of all [errorAdapter].
 */
fun compose(vararg errorAdapter: ErrorStateSpec.Provider): ErrorStateSpec.Provider {
    // Delegates to the Iterable overload with the same adapter order.
    return compose(errorAdapter.asList())
}
