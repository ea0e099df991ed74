/*
 * Models one change to entry sharing as a closed hierarchy with two branches, one for shares and
 * one for share requests, each added, updated or removed. Each branch narrows target to its own
 * concrete type, so callers can read it without casting.
 */
package com.jallevo.pass

sealed class EntrySharesChange {
    abstract val target: ShareMetadata

    sealed class Share : EntrySharesChange() {
        abstract override val target: EntryShare

        data class Added(override val target: EntryShare) : Share()
        /**
         * before holds the state prior to the change, and target holds the state after it.
         */
        data class Updated(
            val before: EntryShare,
            override val target: EntryShare,
        ) : Share()

        data class Removed(override val target: EntryShare) : Share()
    }

    sealed class Request : EntrySharesChange() {
        abstract override val target: EntryShareRequest

        data class Added(override val target: EntryShareRequest) : Request()
        data class Updated(
            val before: EntryShareRequest,
            override val target: EntryShareRequest,
        ) : Request()

        data class Removed(override val target: EntryShareRequest) : Request()
    }
}
