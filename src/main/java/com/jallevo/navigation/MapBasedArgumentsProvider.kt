package com.jallevo.navigation

import androidx.collection.MutableScatterMap
import androidx.core.util.Pools

/**
 * An [ArgumentsProvider] implementation which holds values for each [Argument].
 *
 * The provider maintains a map of all key/value pairs for which [by] was called.
 */
class MapBasedArgumentsProvider private constructor() : ArgumentsProvider {

    @PublishedApi
    internal val _args = MutableScatterMap<Argument<*>, Any?>()

    /**
     * A second call for the same argument replaces the earlier value. A null value is still stored
     * and counts as contained.
     */
    override fun <T> Argument<T>.by(value: T) {
        _args[this] = value
    }

    /**
     * Returns `true` if a value has been provided for the [argument] and `false` otherwise.
     */
    operator fun contains(argument: Argument<*>): Boolean = _args.containsKey(argument)

    /**
     * Invokes the [block] for each of the keys contained in this provider.
     */
    inline fun forEach(block: (Argument<*>) -> Unit) = _args.forEachKey(block)

    /**
     * Invokes the [block] function for each of the keys contained in this provider and its corresponding index.
     *
     * @param block Function to be called for every argument.
     *  It accepts two parameters: [index] a zero-based index and [argument] the argument instance.
     */
    inline fun forEachIndexed(block: (index: Int, argument: Argument<*>) -> Unit) {
        // Indexes start at 0 and follow the map's iteration order, which need not match the order
        // of the by calls.
        var index = 0
        _args.forEachKey { argument -> block(index++, argument) }
    }

    /**
     * Gets the argument's value as an [T]. Returns `null` if there is no value registered for the argument.
     */
    operator fun <T> get(argument: Argument<T>): T {
        // The cast is unchecked because T is erased. A missing value yields null even when T is
        // non-null.
        @Suppress("UNCHECKED_CAST")
        return _args[argument] as T
    }

    /**
     * Returns the number of arguments in this provider.
     */
    inline fun size(): Int = _args.size

    internal companion object {

        private val pool = Pools.SynchronizedPool<MapBasedArgumentsProvider>(4)

        /**
         * The constructor is private, so instances come only from here. A new one is created when
         * pool.acquire() returns null.
         */
        fun obtain(): MapBasedArgumentsProvider = pool.acquire() ?: MapBasedArgumentsProvider()

        fun MapBasedArgumentsProvider.recycle() {
            // Cleared first so a reused instance holds no values from its previous use.
            _args.clear()
            pool.release(this)
        }
    }
}
