/*
 * Wraps another DiffChangeCollector. Each callback writes one log line and then passes its
 * arguments on unchanged, so logging does not alter what the delegate receives or the order it
 * receives it in.
 */
package com.jallevo.utils

/**
 * Hands every change on to [delegate] and logs it first, with the items of [target] it touches
 * when a target list is given.
 */
internal class LoggingDiffChangeCollector(
    private val target: List<*>?,
    private val delegate: DiffChangeCollector,
    private val logger: (message: String) -> Unit,
) : DiffChangeCollector {

    /**
     * Clamps the end to the list size, so a count that runs past the end lists only the items that
     * exist: position 3 and count 5 on a 4-item list logs just the item at 3.
     */
    private fun items(position: Int, count: Int): String =
        target?.let { " " + it.subList(position, minOf(position + count, it.size)) } ?: ""

    override fun onInserted(position: Int, newListPosition: Int, count: Int) {
        // Unlike the other callbacks, insertions are logged without target items.
        logger("Inserted $count at $position (new list position $newListPosition)")
        delegate.onInserted(position, newListPosition, count)
    }

    override fun onRemoved(position: Int, count: Int) {
        logger("Removed $count at $position" + items(position, count))
        delegate.onRemoved(position, count)
    }

    override fun onMoved(fromPosition: Int, toPosition: Int) {
        logger("Moved $fromPosition to $toPosition" + items(fromPosition, 1))
        delegate.onMoved(fromPosition, toPosition)
    }

    override fun onChanged(position: Int, newListPosition: Int, count: Int, payload: Any?) {
        logger("Changed $count at $position (new list position $newListPosition), payload $payload" + items(position, count))
        delegate.onChanged(position, newListPosition, count, payload)
    }
}
