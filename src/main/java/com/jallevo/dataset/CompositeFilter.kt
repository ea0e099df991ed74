/*
 * Declares a filter made of parts, with set-style contains, plus and minus operators that return a
 * filter of type T; the companion builds the default implementation.
 */
package com.jallevo.dataset

public interface CompositeFilter<T> : Filter {
    public fun decompose(): Iterable<T>

    public operator fun contains(value: T): Boolean

    public operator fun plus(value: T): T

    public operator fun minus(value: T): T

    public operator fun plus(values: Iterable<T>): T
    public operator fun minus(values: Iterable<T>): T

    public companion object {
        public operator fun <T : CompositeFilter<T>, V> invoke(
            elements: Set<V>,
            selector: T.() -> Set<V>,
            constructor: (Set<V>) -> T
        ): CompositeFilter<T> = CompositeFilterImpl(elements, selector, constructor)
    }
}
