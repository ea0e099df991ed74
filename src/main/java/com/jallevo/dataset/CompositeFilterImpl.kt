/*
 * Implements composite filters as a non-empty set of elements. Each operator takes the element set
 * out of its argument with the selector, combines it with this set, and passes the result to the
 * constructor to build a new filter. A removal that would leave the set empty throws instead of
 * building a filter.
 */
package com.jallevo.dataset

/**
 * A [CompositeFilter] that is composed of one or more elements.
 */
internal class CompositeFilterImpl<T : CompositeFilter<T>, V> internal constructor(
    public val elements: Set<V>,
    private val selector: T.() -> Set<V>,
    private val constructor: (Set<V>) -> T
) : CompositeFilter<T> {

    init {
        require(elements.isNotEmpty()) {
            "Elements cannot be empty."
        }
    }

    /**
     * Builds one single-element filter per element lazily, so the constructor runs again on each
     * iteration.
     */
    override fun decompose(): Iterable<T> = elements.asSequence()
        .map { constructor(setOf(it)) }
        .asIterable()

    override fun contains(value: T): Boolean {
        // True only when every element of value is in this set: {a} is in {a,b}, but {a,c} is not.
        return elements.containsAll(value.selector())
    }

    override fun plus(value: T): T {
        val result = elements + value.selector()
        return constructor(result)
    }

    override fun minus(value: T): T {
        val result = elements - value.selector()
        // Removing {a,b} from {a,b} leaves nothing, so this throws IllegalStateException.
        return constructor(result.checkNotEmpty())
    }

    override fun plus(values: Iterable<T>): T {
        // Works on a copy, so this filter's own elements stay unchanged.
        val result = elements.toMutableSet().apply {
            for (element in values.asSequence()) {
                addAll(element.selector())
            }
        }
        return constructor(result)
    }

    override fun minus(values: Iterable<T>): T {
        val result = elements.toMutableSet().apply {
            for (element in values.asSequence()) {
                removeAll(element.selector())
            }
        }
        // Emptiness is checked only after all removals, so this fails only when the combined
        // removal leaves nothing.
        return constructor(result.checkNotEmpty())
    }

    private fun <C : Collection<*>> C.checkNotEmpty(): C {
        check(!isEmpty()) {
            "Cannot remove the last element."
        }
        return this
    }
}
