/*
 * Fans each diff callback out to every wrapped collector, in list order and with unchanged
 * arguments. An empty list makes each call a no-op, and an exception from one collector stops the
 * calls to those after it.
 */
package com.jallevo.utils

internal class CompositeDiffChangeCollector constructor(
        private val diffChangeCollectors: List<DiffChangeCollector>
): DiffChangeCollector {

    override fun onChanged(position: Int, newListPosition: Int, count: Int, payload: Any?) {
        diffChangeCollectors.forEach { it.onChanged(position, newListPosition, count, payload) }
    }

    override fun onInserted(position: Int, newListPosition: Int, count: Int) {
        diffChangeCollectors.forEach { it.onInserted(position, newListPosition, count) }
    }

    override fun onMoved(fromPosition: Int, toPosition: Int) {
        diffChangeCollectors.forEach { it.onMoved(fromPosition, toPosition) }
    }

    override fun onRemoved(position: Int, count: Int) {
        diffChangeCollectors.forEach { it.onRemoved(position, count) }
    }
}
