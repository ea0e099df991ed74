/*
 * Invite filter matching a set of directions, which hands its combining behaviour to
 * CompositeFilter.
 */
package com.jallevo.pass.invites

import com.jallevo.dataset.CompositeFilter
import com.jallevo.pass.Direction

data class WithDirection(val directions: Set<Direction>) : InviteFilter(),
    CompositeFilter<WithDirection> by CompositeFilter(directions, WithDirection::directions, ::WithDirection) {
    /**
     * Needs at least one direction; a repeated first direction collapses into the set.
     */
    constructor(direction: Direction, vararg directions: Direction) : this(
        directions.toMutableSet().apply { add(direction) }
    )
}
