/*
 * Merges repeated filter kinds and applies invite filters to a Flow or collection. Each filter in
 * the set narrows the stream in turn, so an invite must pass all of them.
 */
package com.jallevo.pass.invites

import com.jallevo.dataset.CompositeFilter
import com.jallevo.pass.Invite
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.toList

// Merges all filters into the first one; the remaining ones are passed on lazily.
private fun <T : CompositeFilter<T>> Iterable<T>.aggregate(): T {
    // Throws on empty input and returns a single element as it is; the rest reach plus through
    // this same iterator, so they can be walked only once.
    val iterator = iterator()
    if (!iterator.hasNext()) throw IllegalArgumentException("Iterable is empty.")
    val first = iterator.next()
    if (iterator.hasNext()) {
        val values = sequence { yieldAll(iterator) }
        return first.plus(values.asIterable())
    }
    return first
}

// Replaces several filters of the same kind with a single combined filter.
public fun <C : MutableCollection<InviteFilter>> C.aggregateInstances(): C {
    filterIsInstance<WithInviteId>()
        .also { instances -> if (instances.size > 1) removeAll(instances.toSet()).also { add(instances.aggregate()) } }
    filterIsInstance<WithDirection>()
        .also { instances -> if (instances.size > 1) removeAll(instances.toSet()).also { add(instances.aggregate()) } }
    filterIsInstance<WithKeywords>()
        .also { instances -> if (instances.size > 1) removeAll(instances.toSet()).also { add(instances.aggregate()) } }
    return this
}

public fun Collection<Invite>.filterBy(filters: Set<InviteFilter>): List<Invite> {
    // Blocks the calling thread until the whole flow is collected.
    return runBlocking { asFlow().filterBy(filters).toList() }
}

public fun Flow<Invite>.filterBy(filters: Set<InviteFilter>): Flow<Invite> {
    // An empty set returns the flow unchanged; a keyword matches only the whole email, ignoring
    // case.
    return filters.fold(this) { flow, filter: InviteFilter ->
        when (filter) {
            is WithKeywords -> flow.filter { invite ->
                filter.keywords.any { invite.email.equals(it, ignoreCase = true) }
            }

            is WithDirection -> flow.filter { invite ->
                invite.direction in filter.directions
            }

            is WithInviteId -> flow.filter { invite ->
                invite.inviteId in filter.ids
            }
        }
    }
}
