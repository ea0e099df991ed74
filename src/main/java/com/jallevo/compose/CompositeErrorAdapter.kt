/*
 * Combines error-state providers into one that asks each in iteration order and returns the first
 * non-null spec, or null if none match.
 */
package com.jallevo.compose

internal class CompositeErrorAdapter(
    private val errorAdapters: Iterable<ErrorStateSpec.Provider>
) : ErrorStateSpec.Provider {

    override fun invoke(throwable: Throwable): ErrorStateSpec? {
        return errorAdapters
            .firstNotNullOfOrNull { adapter ->
                adapter(throwable)
            }
    }
}
