/*
 * Turns the difference between two lists into a list or stream of caller-built operations. The
 * second overload runs calculateChanges on both lists and receives insert, change and remove
 * ranges through a DiffChangeCollector. It maps each item in a range to one operation through
 * onAdd, onUpdate or onRemove and hands it to collector. The first overload collects those
 * operations into an ArrayList.
 */
package com.jallevo.pass

import com.jallevo.utils.DiffChangeCollector
import com.jallevo.utils.ItemCallback
import com.jallevo.utils.calculateChanges

fun <T, O> calculateOperations(
        initial: List<T>,
        changed: List<T>,
        itemCallback: ItemCallback<T> = ItemCallback.default(),
        onAdd: ((entry: T) -> O)? = null,
        onUpdate: ((oldEntry: T, newEntry: T) -> O)? = null,
        onRemove: ((entry: T) -> O)? = null
): List<O> {
    // Operations are appended in the order the diff dispatches them.
    val operations: ArrayList<O> = ArrayList()
    calculateOperations(initial, changed, itemCallback, onAdd, onUpdate, onRemove) {
        operations.add(it)
    }
    return operations
}

fun <T, O> calculateOperations(
        initial: List<T>,
        changed: List<T>,
        itemCallback: ItemCallback<T> = ItemCallback.default(),
        onAdd: ((entry: T) -> O)? = null,
        onUpdate: ((oldEntry: T, newEntry: T) -> O)? = null,
        onRemove: ((entry: T) -> O)? = null,
        collector: (operation: O) -> Unit,
) {

    // The true argument is passed to calculateChanges unchanged. Each range is expanded item by
    // item, so a count of 3 at newListPosition 5 adds changed[5], changed[6] and changed[7].
    calculateChanges(initial, changed, itemCallback, true).dispatchUpdatesTo(object : DiffChangeCollector {
        override fun onInserted(position: Int, newListPosition: Int, count: Int) {
            // If a callback is null, nothing is collected for that kind of change.
            onAdd?.let { callback ->
                repeat(count) {
                    collector(callback(changed[newListPosition + it]))
                }
            }
        }

        override fun onChanged(position: Int, newListPosition: Int, count: Int, payload: Any?) {
            onUpdate?.let { callback ->
                repeat(count) {
                    // Old items are read from initial at position and new items from changed at
                    // newListPosition, so both indexes must be valid in their own list.
                    collector(callback(initial[position + it], changed[newListPosition + it]))
                }
            }
        }

        override fun onRemoved(position: Int, count: Int) {
            onRemove?.let { callback ->
                repeat(count) {
                    collector(callback(initial[position + it]))
                }
            }
        }

        // Moves produce no operation, whatever callbacks are given.
        override fun onMoved(fromPosition: Int, toPosition: Int) {}
    })
}
