package com.jallevo.pass.shares

import com.jallevo.dataset.CompositeFilter

/**
 * Creates a new CompositeFilter that aggregates all filters contained in the iterable.
 */
private fun <T> Iterable<T>.aggregate(): T where T : CompositeFilter<T> {
    val iterator = iterator()
    // An empty iterable throws IllegalArgumentException.
    require(iterator.hasNext()) { "Iterable is empty." }
    val first = iterator.next()
    return if(iterator.hasNext()) {
            // The sequence reads the same iterator, so it yields only the elements after first.
            first.plus(sequence { yieldAll(iterator) }.asIterable())
        } else {
            first
        }
}

private inline fun <reified T, C : MutableCollection<EntryShareFilter>> C.aggregateInstancesOf(): C where T : EntryShareFilter, T: CompositeFilter<T> {
    filterIsInstance<T>()
        .toSet()
        .takeIf { it.size > 1 }
        ?.run {
            // Every equal element is removed, then the merged filter is added once.
            removeAll(this)
            add(aggregate())
        }
    return this
}

/**
 * Aggregates any [EntryShareFilter] by combining all filter instances into a single instance for every concrete
 * implementation if applicable.
 *
 * For example if the collection contains 3 [EntryShareFilter.WithDirections] instance
 * then the resulting collection will contain a single instance that combines them. Filters of other types
 * are not affected.
 */
fun <C : MutableCollection<EntryShareFilter>> C.aggregateInstances(): C {
    aggregateInstancesOf<EntryShareFilter.IncludingContacts, _>()
    aggregateInstancesOf<EntryShareFilter.IncludingEntries, _>()
    aggregateInstancesOf<EntryShareFilter.WithDirections, _>()
    aggregateInstancesOf<EntryShareFilter.WithTypes, _>()
    return this
}
