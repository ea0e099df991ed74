/*
 * Merges and applies contact filters. aggregateInstances folds several distinct filters of one
 * kind into a single filter through plus. filterBy then chains every filter over a Flow of
 * contacts, and the Collection overload gathers the result back into a list.
 */
package com.jallevo.pass.contacts

import com.jallevo.dataset.CompositeFilter
import com.jallevo.pass.Contact
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking

// Combines the first filter with all remaining ones in a single plus() call.
private fun <T : CompositeFilter<T>> Iterable<T>.aggregate(): T =
    with(iterator()) {
        // An empty iterable fails with IllegalArgumentException instead of yielding a default.
        require(hasNext()) { "Iterable is empty." }
        val first = next()
        if (hasNext()) {
            // The sequence reads the same iterator, so it lazily yields only the elements after
            // first.
            val values = sequence { yieldAll(this@with) }.asIterable()
            first.plus(values)
        } else {
            first
        }
    }

fun <C : MutableCollection<ContactFilter>> C.aggregateInstances(): C {
    // toSet drops equal duplicates. A single distinct instance stays untouched, while two or more
    // are removed and one aggregate is appended.
    val idFilterInstances = this.filterIsInstance<WithContactId>().toSet()
    if (idFilterInstances.size > 1) {
        removeAll(idFilterInstances)
        add(idFilterInstances.aggregate())
    }

    val emailFilterInstances = this.filterIsInstance<WithEmail>().toSet()
    if (emailFilterInstances.size > 1) {
        removeAll(emailFilterInstances)
        add(emailFilterInstances.aggregate())
    }

    val keywordFilterInstances = this.filterIsInstance<WithKeywords>().toSet()
    if (keywordFilterInstances.size > 1) {
        removeAll(keywordFilterInstances)
        add(keywordFilterInstances.aggregate())
    }

    return this
}

private inline fun <reified T, C : MutableCollection<ContactFilter>> C.aggregateInstancesOf(): C
        where T : ContactFilter, T : CompositeFilter<T> {
    val filterInstances = this.filterIsInstance<T>().toSet()
    if (filterInstances.size > 1) {
        removeAll(filterInstances)
        add(filterInstances.aggregate())
    }
    return this
}

fun Collection<Contact>.filterBy(filters: Set<ContactFilter>): List<Contact> {
    // runBlocking holds the calling thread until the whole flow has been collected.
    return runBlocking {
        asFlow().filterBy(filters = filters).toList()
    }
}

fun Flow<Contact>.filterBy(filters: Set<ContactFilter>): Flow<Contact> {
    var result: Flow<Contact> = this
    // Each filter wraps the previous flow, so a contact must pass all of them, and an empty set
    // returns the input unchanged.
    filters.forEach { filter ->
        result = when (filter) {
            is WithContactId -> {
                result.filter { contact ->
                    filter.ids.contains(contact.userId)
                }
            }
            is WithEmail -> {
                result.filter { contact ->
                    filter.emails.contains(contact.email)
                }
            }
            is WithKeywords -> {
                result.filter { contact ->
                    filter.keywords.any { keyword ->
                        contact.email.equals(keyword, ignoreCase = true)
                    }
                }
            }
        }
    }
    return result
}
