/*
 * A Lazy value that can be reset: clear() drops the cached result, so the next value read runs the
 * initializer again and caches the new result.
 */
package com.jallevo.utils

class RefCacheValueProperty<T>(
    private val initializer: () -> T
): Lazy<T> {

    private var cached: Any? = UNINITIALIZED

    fun clear() {
        cached = UNINITIALIZED
    }

    override val value: T
        get() {
            // A null result is cached too, since null is never identical to the sentinel.
            if (cached === UNINITIALIZED) {
                cached = initializer()
            }
            @Suppress("UNCHECKED_CAST")
            return cached as T
        }

    override fun isInitialized(): Boolean = cached !== UNINITIALIZED

    companion object {
        // Sentinel marking that no value has been computed yet.
        private val UNINITIALIZED = Object()

        fun <T> lazyCaching(value: () -> T): RefCacheValueProperty<T> {
            return RefCacheValueProperty(value)
        }
    }
}
