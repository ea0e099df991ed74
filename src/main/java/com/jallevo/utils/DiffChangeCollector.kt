/*
 * Defines the receiver of diff updates with empty default handlers, so an implementation overrides
 * only the events it needs. It also provides NO_OP and compose helpers that merge several
 * collectors into one.
 */
package com.jallevo.utils

interface DiffChangeCollector {

    fun onInserted(position: Int, newListPosition: Int, count: Int) { }

    fun onRemoved(position: Int, count: Int) { }

    fun onMoved(fromPosition: Int, toPosition: Int) { }

    fun onChanged(position: Int, newListPosition: Int, count: Int, payload: Any?) { }


    companion object {

        val NO_OP = object : DiffChangeCollector {}

        /**
         * An empty collection throws IllegalArgumentException, and a single collector is returned
         * unwrapped. Larger collections are copied with toList before they are composed.
         */
        fun compose(collectors : Collection<DiffChangeCollector>) : DiffChangeCollector {
            return when (collectors.size) {
                0 -> throw IllegalArgumentException()
                1 -> collectors.first()
                else -> CompositeDiffChangeCollector(collectors.toList())
            }
        }

        /**
         * Same rules as above, but the composite wraps the argument array with asList instead of
         * copying it.
         */
        fun compose(vararg collectors : DiffChangeCollector) : DiffChangeCollector {
            return when (collectors.size) {
                0 -> throw IllegalArgumentException()
                1 -> collectors[0]
                else -> CompositeDiffChangeCollector(collectors.asList())
            }
        }
    }
}
