/*
 * Narrows entry records with a set of filters and merges same-type filters into one beforehand.
 * aggregateInstances collapses several filters of one composite type with plus, and filterBy
 * chains one flow filter per recognised filter so that a record must pass all of them. Filter
 * kinds not matched in filterBy are skipped.
 */
package com.jallevo.pass

import com.jallevo.CredentialsEntryData
import com.jallevo.dataset.CompositeFilter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking

/**
 * Throws on an empty iterable and returns a lone element unchanged. Otherwise the rest are passed
 * to first.plus, read from the same iterator, so first is not passed twice.
 */
private fun <T : CompositeFilter<T>> Iterable<T>.aggregate(): T {
    val iterator = iterator()
    if (!iterator.hasNext()) throw IllegalArgumentException("Iterable is empty.")
    val first = iterator.next()
    if (!iterator.hasNext()) return first

    // Remaining filters are handed over lazily
    val values = sequence { yieldAll(iterator) }
    return first.plus(values.asIterable())
}

/**
 * Aggregates all entries of type T into one, using plus operation.
 */
private inline fun <reified T, C : MutableCollection<EntryRecordFilter>> C.aggregateInstancesOf(): C
        where T : EntryRecordFilter, T : CompositeFilter<T> {
    // Collecting into a set drops filters that are equal, so two equal WithId filters count as
    // one.
    val filters = asIterable().filterIsInstanceTo(mutableSetOf<T>())
    // A single instance stays in place, and only two or more are replaced by their merged result.
    if (filters.size > 1) {
        removeAll(filters)
        add(filters.aggregate())
    }
    return this
}

/**
 * Mutates the receiver in place and returns it for chaining.
 */
fun <C : MutableCollection<EntryRecordFilter>> C.aggregateInstances(): C {
    aggregateInstancesOf<WithId, C>()
    aggregateInstancesOf<WithType, C>()
    aggregateInstancesOf<WithKeywords, C>()
    aggregateInstancesOf<ShareFilter, C>()
    aggregateInstancesOf<WithOptions, C>()
    aggregateInstancesOf<WithTagId, C>()
    return this
}

/**
 * Blocks the calling thread until the whole flow has been collected on the IO dispatcher.
 */
@Throws(InterruptedException::class)
fun Collection<EntryRecord>.filterBy(filters: Set<EntryRecordFilter>): List<EntryRecord> = runBlocking(Dispatchers.IO) {
    this@filterBy.asFlow()
        .filterBy(filters)
        .toList()
}

fun Flow<EntryRecord>.filterBy(filters: Set<EntryRecordFilter>): Flow<EntryRecord> {
    var flow = this
    filters.forEach { filter ->
        when (filter) {
            is WithId -> flow = flow.filter { r -> filter.ids.contains(r.id) }
            is WithType -> flow = flow.filter { r -> filter.types.contains(r.data.type) }
            is HavingWebDomain -> flow = flow.filter { r ->
                val data = r.data as? CredentialsEntryData ?: return@filter false
                data.urls.any { entryUrl -> filter.domains.any { domain -> entryUrl.contains(domain, ignoreCase = false) } }
            }
            is HavingUrl -> flow = filter.urls
                .asSequence()
                .map { it.url }
                .toSet()
                .let { urlStrings ->
                    flow.filter { record ->
                        val data = record.data as? CredentialsEntryData ?: return@filter false
                        // The URL strings are gathered into a set once, and each stored URL must
                        // equal one exactly.
                        data.urls.any { it in urlStrings }
                    }
                }
            is WithOptions -> flow = flow.filter { e ->
                filter.options.all { option -> e.data.options.contains(option) }
            }
            is WithoutOptions -> flow = flow.filter { e ->
                e.data.options.none { option -> option in filter.options }
            }
            else -> Unit
        }
    }
    // The flow is cold, so no filter runs until it is collected.
    return flow
}
