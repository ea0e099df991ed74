/*
 * Defines the kinds of filter for entry shares, each holding one set of entry ids, user ids,
 * directions or share types. Every variant delegates CompositeFilter to an instance built from its
 * set, a getter for that set and its own constructor.
 */
package com.jallevo.pass.shares

import com.jallevo.dataset.CompositeFilter
import com.jallevo.pass.Direction
import com.jallevo.pass.ShareMetadata

sealed class EntryShareFilter {

    data class IncludingEntries(
        val entryIds: Set<Long>
    ) : EntryShareFilter(), CompositeFilter<IncludingEntries> by CompositeFilter(
        entryIds,
        IncludingEntries::entryIds,
        ::IncludingEntries
    )

    data class IncludingContacts(
        val userIds: Set<Long>
    ) : EntryShareFilter(), CompositeFilter<IncludingContacts> by CompositeFilter(
        userIds,
        IncludingContacts::userIds,
        ::IncludingContacts
    )

    data class WithDirections(
        val directions: Set<Direction>
    ) : EntryShareFilter(), CompositeFilter<WithDirections> by CompositeFilter(
        directions,
        WithDirections::directions,
        ::WithDirections
    ) {
        /**
         * Collects the vararg into a set, so repeated directions collapse: WithDirections(d, d)
         * holds just {d}.
         */
        constructor(vararg directions: Direction): this(directions.toSet())
    }

    data class WithTypes(
        val types: Set<ShareMetadata.Type>
    ) : EntryShareFilter(), CompositeFilter<WithTypes> by CompositeFilter(
        types,
        WithTypes::types,
        ::WithTypes
    ) {
        /**
         * Repeated types likewise collapse into one set element.
         */
        constructor(vararg types: ShareMetadata.Type): this(types.toSet())
    }
}
