/*
 * Computes list differences through Differ. The list helpers turn two lists and an ItemCallback
 * into a Differ.Callback and hand it to Differ.calculateDiff. patchTo replays the resulting
 * Changes onto a mutable list, step by step, until it matches the target list. A size-and-lambda
 * overload builds callbacks without lists, and cancellable binds a callback to the calling
 * coroutine's context.
 */
package com.jallevo.utils

import kotlin.coroutines.coroutineContext

fun <T> List<T>.calculateChangesTo(
    list: List<T>,
    itemCallback: ItemCallback<T> = ItemCallback.default(),
    detectMoves: Boolean = true,
): Differ.Changes {
    return calculateChanges(this, list, itemCallback, detectMoves)
}

fun <T> calculateChanges(
    old: List<T>, list: List<T>,
    itemCallback: ItemCallback<T> = ItemCallback.default(),
    detectMoves: Boolean = true,
): Differ.Changes {
    return Differ.calculateDiff(diffCallback(old, list, itemCallback), detectMoves)
}

/**
 * Returns this callback unchanged when it is already a CancellableCallback for the current
 * context. Otherwise it wraps the callback in a CancellableCallback bound to the current context.
 * An existing wrapper from another context fails the check with IllegalStateException.
 */
suspend fun Differ.Callback.cancellable(): Differ.Callback {
    return if (this is CancellableCallback) {
        // Compare against the caller's context, not the callback's own property.
        check(this.coroutineContext == kotlin.coroutines.coroutineContext) {
            "Already bound to another context."
        }
        this
    } else {
        CancellableCallback(coroutineContext, this)
    }
}

fun <T> diffCallback(
    oldList: List<T>?,
    newList: List<T>?,
    itemCallback: ItemCallback<T> = ItemCallback.default(),
): Differ.Callback {
    return if(oldList != null && newList != null) {
        // The sizes are read once here, so the callback does not see later changes in the lists'
        // lengths.
        val oldSize = oldList.size
        val newSize = newList.size
        object : Differ.Callback {
            override val oldListSize: Int
                get() = oldSize

            override val newListSize: Int
                get() = newSize

            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return itemCallback.areItemsTheSame(oldList[oldItemPosition], newList[newItemPosition])
            }

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return itemCallback.areContentsTheSame(oldList[oldItemPosition], newList[newItemPosition])
            }

            override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
                return itemCallback.getChangePayload(oldList[oldItemPosition], newList[newItemPosition])
            }
        }
    } else {
        // A null list counts as zero items, so null against a list of three gives sizes 0 and 3.
        // The item comparisons throw IllegalStateException if they are called.
        val oldSize = oldList?.size ?: 0
        val newSize = newList?.size ?: 0
        object : Differ.Callback {

            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                throw IllegalStateException()
            }

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                throw IllegalStateException()
            }

            override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
                return null
            }

            override val oldListSize: Int
                get() = oldSize

            override val newListSize: Int
                get() = newSize
        }
    }
}

fun DiffChangeCollector.logChanges(target: List<*>? = null, logger: (message: String) -> Unit): DiffChangeCollector {
    return LoggingDiffChangeCollector(target, this, logger)
}

fun <T> MutableList<T>.patchTo(
    nextList: List<T>,
    itemCallback: ItemCallback<T> = ItemCallback.default(),
    detectMoves: Boolean = true,
    logger: ((message: String) -> Unit)? = null,
) {
    // The changes are computed before any edit is made, then replayed onto this list through the
    // collector below.
    val changes = calculateChangesTo(nextList, itemCallback, detectMoves)
    val collector = object : DiffChangeCollector {

        override fun onChanged(position: Int, newListPosition: Int, count: Int, payload: Any?) {
            val end = position + count
            // Maps this list's positions into nextList. For example, with position 2,
            // newListPosition 4 and count 2, items 4 and 5 of nextList overwrite items 2 and 3
            // here.
            val offset = newListPosition - position
            var currentPosition = position
            while (currentPosition < end) {
                this@patchTo[currentPosition] = nextList[currentPosition + offset]
                currentPosition++
            }
        }

        override fun onInserted(position: Int, newListPosition: Int, count: Int) {
            this@patchTo.addAll(position, nextList.subList(newListPosition, newListPosition + count))
        }

        override fun onMoved(fromPosition: Int, toPosition: Int) {
            // Removing first shifts the later items left, and toPosition then indexes into the
            // shortened list.
            this@patchTo.add(toPosition, this@patchTo.removeAt(fromPosition))
        }

        override fun onRemoved(position: Int, count: Int) {
            // Each removal shifts the rest of the list left, so removing at the same index count
            // times deletes position through position + count - 1.
            repeat(count) {
                this@patchTo.removeAt(position)
            }
        }
    }

    if(logger != null) {
        changes.dispatchUpdatesTo(collector.logChanges(this, logger))
    } else {
        changes.dispatchUpdatesTo(collector)
    }
}

/**
 * crossinline is required because the lambdas are called from inside the anonymous object. The
 * sizes are fixed at call time, and getChangePayload defaults to null.
 */
inline fun diffCallback(
    oldSize: Int,
    newSize: Int,
    crossinline areItemsTheSame: (oldPosition: Int, newPosition: Int) -> Boolean,
    crossinline areContentsTheSame: (oldPosition: Int, newPosition: Int) -> Boolean,
    crossinline getChangePayload: (oldPosition: Int, newPosition: Int) -> Any? = { _, _ -> null },
): Differ.Callback {
    return object : Differ.Callback {
        override val oldListSize: Int
            get() = oldSize

        override val newListSize: Int
            get() = newSize

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return areItemsTheSame(oldItemPosition, newItemPosition)
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return areContentsTheSame(oldItemPosition, newItemPosition)
        }

        override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
            return getChangePayload(oldItemPosition, newItemPosition)
        }
    }
}
